package com.zentatix.old;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;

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
        LoginExerciseActivity login = Robolectric.buildActivity(LoginExerciseActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("abc123456");
        login.findViewById(R.id.login_login_bt).performClick();
        assertTrue("logged in", AppRun.idleUntil(() -> BaseApplication.getInstance().getUser_2().isLogged()));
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
