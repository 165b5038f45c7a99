/*
 * String helpers for display: masking phone numbers and emails, checking 11-digit mobile numbers,
 * and parsing or formatting numbers. The parsers never throw; they return 0 for null, empty or
 * malformed text.
 */
package com.zentatix.manager;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串处理：手机号、邮箱打码，数字解析与金额格式化
 */
public class StringManager {

    /**
     * Eleven digits in all: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 手机号中间四位显示为 * ，如 138****8000 */
    public static String getPhoStar(String phone) {
        // Null becomes empty, and anything shorter than 11 characters is returned unmasked. Longer
        // strings keep every character from index 7, so a 12-character input shows five at the
        // end.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** 邮箱 @ 前只保留首尾字符，如 a***z@example.com */
    public static String getEmailStar(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 1) {
            return email;
        }
        return email.charAt(0) + "***" + email.charAt(at - 1) + email.substring(at);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 解析失败返回 0 */
    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 保留两位小数 */
    public static String parseDouble(double value) {
        return new DecimalFormat("##0.00").format(value);
    }

    /** 带小数的字符串取整数部分，解析失败返回 0 */
    public static int parseInt(String value) {
        // The cast truncates toward zero, so 12.9 gives 12 and -3.7 gives -3. Values beyond the
        // int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) parseDouble(value);
    }

    /** 金额千分位两位小数，如 12,345.00 */
    public static String parseAmount(double amount) {
        // DecimalFormat uses the default locale's symbols, so the grouping and decimal marks can
        // differ from the comma and dot shown.
        return new DecimalFormat("#,##0.00").format(amount);
    }
}
