/*
 * Reads display metrics: the screen width in pixels from the activity's default display, and the
 * density factor that converts dp to pixels from the context's resources.
 */
package com.zentatix.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、密度
 */
public class DeviceManager {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
