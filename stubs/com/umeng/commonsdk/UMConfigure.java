/* Stand-in for Umeng's common SDK UMConfigure (not served by any registry here): records the init call; nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /** The device type and push secret given to init; read by tests. */
    public static boolean initialized;
    public static int deviceType;
    public static String pushSecret;

    public static void init(Context context, int type, String secret) {
        initialized = true;
        deviceType = type;
        pushSecret = secret;
    }
}
