/* Stand-in for the JPush Android SDK's JPushInterface (not served by any registry here): keeps the alias; nothing is sent. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** What the app has told the push service; read by tests. */
    public static boolean initialized;
    public static boolean debugMode;
    public static String alias;
    public static int lastSequence;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }
}
