package com.zentatix.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps a person takes on the user screens, shared by this package's tests. */
final class UserSteps {

    static final String PWD = "abc123456";

    private UserSteps() {
    }

    /** The person has granted the storage permission the main screen asks for (so no permission screen opens). */
    static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen as the app opens it. */
    static ActivityController<MainActivityChange> openMain() {
        grantStorage();
        return Robolectric.buildActivity(MainActivityChange.class).setup();
    }

    /** The host brings a covered screen back to the front. */
    static <T extends Activity> T backTo(ActivityController<T> c) {
        c.pause().stop().restart().start().resume();
        AppRun.idleUntil(() -> true);
        return c.get();
    }

    /** The text of a view in a dialog (null if it has no such view). */
    static String text(android.app.Dialog d, int id) {
        View v = d == null ? null : d.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Taps the "my account" tab of a logged-out main screen: the app opens login. */
    static LoginExerciseActivity openLogin(MainActivityChange main) {
        accountTab(main);
        return AppRun.next(main);
    }

    /** Taps the "my account" tab once the bottom menu shows. */
    static void accountTab(MainActivityChange main) {
        AppRun.idleUntil(() -> AppRun.texts(main).contains("我的"));
        AppRun.click(main, "我的");
    }

    /**
     * Taps "get code" and waits until the server has sent the SMS and the app has its reply (the
     * button counts down); a later step must not overtake that reply. Returns the code sent.
     */
    static String askCode(Activity a, standin.backend.BackendServer server, String mobile) {
        tap(a, R.id.getValiCode);
        View button = a.findViewById(R.id.getValiCode);
        org.junit.Assert.assertTrue("the SMS code is sent", AppRun.idleUntil(() -> server.store().lastSmsCode(mobile) != null && !button.isEnabled()));
        return server.store().lastSmsCode(mobile);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        AppRun.idleUntil(() -> true);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppRun.idleUntil(() -> true);
    }

    /** Fills in and sends the login form; returns the screen the app goes on to (null if none). */
    static <T extends Activity> T logIn(LoginExerciseActivity login, String name, String pwd) {
        type(login, R.id.login_username_et, name);
        type(login, R.id.login_pwd_et, pwd);
        tap(login, R.id.login_login_bt);
        return AppRun.runToNext(login);
    }

    /** Draws a pattern on the 3x3 lock view with a finger: cells are numbered 0-8, row by row. */
    static void draw(Activity a, int viewId, int... cells) {
        View v = a.findViewById(viewId);
        AppRun.idleUntil(() -> v.getWidth() > 0 && v.isEnabled());
        float w = v.getWidth() / 3f;
        float h = v.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * w;
            float y = (cells[i] / 3 + 0.5f) * h;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
            if (i == cells.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
