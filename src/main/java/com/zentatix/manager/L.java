/*
 * Thin wrappers over android.util.Log. The one-argument methods use the fixed tag, and
 * String.valueOf turns a null message into the text null before logging.
 */
package com.zentatix.manager;

import android.util.Log;

/**
 * 日志工具，默认标签为 "zentatix"
 */
public class L {

    private static final String TAG = "zentatix";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
