/*
 * Shows toasts from any Context, created and shown at once: show uses the long duration and
 * showShort the short one.
 */
package com.zentatix.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastManager {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
