/*
 * Holds two static helpers: a main-process check against the running process list and a
 * whole-string regex match.
 */
package com.zentatix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 当前进程是否为应用主进程（进程名等于包名）；查不到进程信息时按主进程处理
     */
    public static boolean inMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            // Looks for this process's own entry by pid; the main process is named exactly like
            // the package, so a name such as the package plus ":push" yields false.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Without an ActivityManager, a process list or a matching entry, the process counts as
        // main.
        return true;
    }

    /** input 是否完整匹配正则 regex */
    public static boolean isMach(String input, String regex) {
        // Pattern.matches needs the whole input to match, so "a1" fails against "\d+" while "12"
        // passes; null input gives false.
        return input != null && Pattern.matches(regex, input);
    }
}
