/*
 * Counts started activities to detect the app moving to the foreground. On that transition, if
 * BaseApplication.isCleanBadger is set, it clears the launcher badge and stores 0 as the push
 * unread count. Call init once with the Application so every activity start and stop is counted.
 */
package com.zentatix.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zentatix.BaseApplication;
import com.zentatix.push.SharedUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 跟踪应用前后台。应用回到前台时清除桌面角标和推送未读数（JPushReceiver 收到通知时累加）
 */
public class ForegroundCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; 0 means no activity of the app is in the started state.
     */
    private int startedCount = 0;
    private Application app;

    public void init(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 counts as returning to the foreground, so moving between
        // activities inside the app, where the next one starts before the previous one stops, does
        // not clear again.
        if (startedCount == 1 && BaseApplication.isCleanBadger) {
            ShortcutBadger.removeCount(app);
            new SharedUtil(app).saveIntValue("push_unread_count", 0);
            // Reset so the next clearing waits until the flag is set again.
            BaseApplication.isCleanBadger = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative if a stop arrives for an activity that
        // started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
