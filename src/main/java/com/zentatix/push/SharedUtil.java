/*
 * Reads and writes string and int values in one private preferences file named push_shared.
 * Missing strings come back as the empty string, and missing ints as the caller's default. Writes
 * use apply, which updates memory at once and saves to disk in the background.
 */
package com.zentatix.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送与登录 cookie 等数据的 SharedPreferences 读写
 */
public class SharedUtil {

    private static final String NAME = "push_shared";
    private SharedPreferences sp;

    public SharedUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getStringValueByKey(String key) {
        return sp.getString(key, "");
    }

    public void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getIntValueByKey(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
