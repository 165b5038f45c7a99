/*
 * Looks up running processes through ActivityManager to tell whether a process named exactly like
 * a package exists and whether it is in the foreground. processes returns null when no
 * ActivityManager is available, and both checks then return false.
 */
package com.zentatix.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /** 包名为 packageName 的进程是否在运行 */
    public static boolean isAppAlive(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes = processes(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Exact name match: secondary processes such as the package plus ":remote" are not
                // counted.
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 包名为 packageName 的进程是否在前台 */
    public static boolean isAppOnForeground(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes = processes(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Needs the IMPORTANCE_FOREGROUND level; a process at any other importance returns
                // false.
                if (packageName.equals(info.processName)
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }
}
