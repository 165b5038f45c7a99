/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash to its
 * own log file under the app's files directory. It then passes the crash on to the handler
 * installed before it. One shared instance is used, and setCustomCrashHanler must run first so
 * that the context used for the file path is set.
 */
package com.zentatix.crash;

import android.content.Context;
import android.os.Build;

import com.zentatix.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把崩溃信息写入 files/crash/ 下的日志文件，再交给系统原来的处理器
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {

    private static CustomCrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CustomCrashHandler() {
    }

    public static synchronized CustomCrashHandler getInstance() {
        if (instance == null) {
            instance = new CustomCrashHandler();
        }
        return instance;
    }

    public void setCustomCrashHanler(Context context) {
        this.context = context;
        // Without this check a second call would store this handler as its own default, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written first, while the process is still running; passing the crash on
        // afterwards keeps the platform's normal crash behaviour.
        saveCrashInfo(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        PrintWriter pw = null;
        // Any failure while writing is swallowed so the crash still reaches the previous handler,
        // and finally closes the writer in that case too.
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // The file name follows the pattern crash-yyyyMMdd-HHmmss.log, one name per second of
            // crash time.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            pw.println("version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception ignored) {
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}
