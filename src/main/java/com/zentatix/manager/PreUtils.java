/*
 * Keeps one binding flag in the private preferences file "pre_tuisong". bind and unbind write it,
 * and isBind reads it, returning false when it was never written.
 */
package com.zentatix.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {
    private static final String BIND__FLAG = "bind_flag";

    public static boolean isBind(Context context) {
        boolean result = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).getBoolean(BIND__FLAG, false);
        return result;
    }
    public static void bind(Context context) {
       SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before bind returns.
        sp.edit().putBoolean(BIND__FLAG,true).commit();
    }
    public static void unbind(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
        sp.edit().putBoolean(BIND__FLAG, false).commit();
    }
}
