/*
 * Formats an epoch-millisecond timestamp as year-month-day text in the default time zone.
 */
package com.zentatix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳格式化为 yyyy-MM-dd
 */
public class ActivityUtils {

    public static String getSimpleDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
