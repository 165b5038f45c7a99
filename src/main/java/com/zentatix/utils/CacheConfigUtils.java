/*
 * Reads and writes boolean flags in the private SharedPreferences file "cache_config"; every call
 * looks the file up again through prefs.
 */
package com.zentatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单配置项，保存在 SharedPreferences "cache_config"
 */
public class CacheConfigUtils {

    private static final String NAME = "cache_config";

    public static boolean getBoolean(Context context, String key) {
        // Keys that were never written read as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
