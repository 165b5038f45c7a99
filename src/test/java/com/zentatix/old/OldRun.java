package com.zentatix.old;

import android.app.Activity;
import android.content.Intent;

import com.zentatix.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The older screens are started by no screen of this version: log in as the app does, then start each with the extras its callers pass. */
final class OldRun {

    private OldRun() {
    }

    /** Logs 13800138000 in through the app's login screen; returns the stand-in, at its seed data. */
    static BackendServer logIn() throws Exception {
        BackendServer server = AppRun.server();
        AppRun.logIn("13800138000");
        return server;
    }

    static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.idleUntil(() -> true);
        return a;
    }

    /** Waits until the activity shows the text; says whether it did. */
    static boolean shows(Activity a, String text) {
        return AppRun.idleUntil(() -> AppRun.texts(a).contains(text));
    }
}
