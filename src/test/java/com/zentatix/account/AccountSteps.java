package com.zentatix.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps a person takes in the account area, shared by this package's tests. */
final class AccountSteps {

    /** The last main screen opened, to pause and resume it as the host does when a screen above it closes. */
    static ActivityController<MainActivityChange> home;

    private AccountSteps() {
    }

    /** Returns to the main screen from the screens above it, as the host does. */
    static void backHome() {
        home.pause().resume();
        AppRun.idleUntil(() -> true);
    }

    /** Starts the screen of the intent as the host would. */
    static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            AppRun.idleUntil(() -> true);
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main screen as the app opens it, with its bottom menu loaded. */
    static MainActivityChange openMain() {
        home = Robolectric.buildActivity(MainActivityChange.class).setup();
        MainActivityChange main = home.get();
        AppRun.idleUntil(() -> AppRun.texts(main).contains("我的"));
        return main;
    }

    /**
     * Logs in as the app does: the account tab of a logged-out main screen opens login, which is
     * filled in and sent; then the main screen the app goes back to, on the account tab with the
     * user's figures loaded.
     */
    static MainActivityChange logIn(String mobile) {
        MainActivityChange main = openMain();
        AppRun.click(main, "我的");
        LoginExerciseActivity login = AppRun.next(main);
        assertNotNull("the logged-out account tab asks for login", login);
        AppRun.logIn(login, mobile);
        // login goes on to the gesture screens, which the login tests walk through
        AppRun.idleUntil(() -> peek(login) != null);
        while (peek(login) != null) {
            started(login);
        }
        MainActivityChange home = openMain();
        AppRun.click(home, "我的");
        assertTrue(AppRun.idleUntil(() -> home.findViewById(R.id.cl_user_info).isShown()));
        return home;
    }

    /** The intent of the next screen the activity starts (waiting for a server reply if need be), or null. */
    static Intent started(Activity a) {
        AppRun.idleUntil(() -> peek(a) != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, passing over the host's permission prompts (the main screen asks for storage). */
    private static Intent peek(Activity a) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        if (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            if (shadowOf(a).getNextStartedActivity() == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return peek(a);
        }
        return i;
    }

    /** Taps the view and returns the intent of the screen it opens. */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    static String screen(Intent i) {
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
