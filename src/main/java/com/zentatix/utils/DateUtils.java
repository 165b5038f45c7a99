/*
 * Formats an epoch-millisecond time as yyyy-MM-dd in the device's default time zone, with a new
 * formatter for each call.
 */
package com.zentatix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /** 毫秒时间戳格式化为 yyyy-MM-dd */
    public static String getDateStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
