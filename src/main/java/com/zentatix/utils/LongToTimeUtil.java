/*
 * Formats a millisecond timestamp string with one of three patterns through format, in the
 * device's default time zone.
 */
package com.zentatix.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 毫秒时间戳字符串格式化；空或非数字返回 ""
 */
public class LongToTimeUtil {

    /** yyyy-MM-dd HH:mm:ss */
    public static String stampToDate(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd */
    public static String stampToDateTwo(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /** HH:mm */
    public static String stampToDateMin(String stamp) {
        return format(stamp, "HH:mm");
    }

    private static String format(String stamp, String pattern) {
        // null or empty input returns "" before any parsing.
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed, so " 0 " parses to the epoch; text such as "12a"
            // throws NumberFormatException and yields "".
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(stamp.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
