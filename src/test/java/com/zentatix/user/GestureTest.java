/*
 * Tests the gesture lock under Robolectric. lockedUser puts the application into the state that a
 * login plus gesture creation leaves: user set, isfirst_reg "2" and PATTERN saved. Each test then
 * drives UnlockGesturePasswordActivity with UserSteps.draw. The first goes from the splash screen
 * to main, fakes the screen turning off with main on top, and checks that the lock covers the top
 * activity until PATTERN is drawn. The others check that five wrong patterns, "forgot" with its
 * dialog, and "other account" each log out to login with the pattern removed. They also check that
 * a pattern drawn during the lockout wait starts login only once.
 */
package com.zentatix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SplashActivity;
import com.zentatix.activity.UnlockGesturePasswordActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.entity.User;
import com.zentatix.view.LockPatternUtils;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * PATTERN is the saved gesture, stored by lockedUser as the string "0125". WRONG also has four
     * cells, so it meets the at-least-four rule but does not match.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};
    private static final int[] WRONG = {0, 3, 6, 7};

    @Test
    public void nextStartUnlocksToMainAndTheLockCoversTheScreenWhenItTurnsOff() throws Exception {
        AppRun.server();
        UserSteps.grantStorage();
        BaseApplication app = lockedUser();
        // commit writes synchronously, so the value is stored before the splash activity is built.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirst", false).commit();
        // a new process reads isfirst_reg when the app is created
        app.startObserver();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // runToNext runs the splash until it starts its next screen; because lockedUser saved a
        // pattern, that screen is the unlock screen rather than main.
        UnlockGesturePasswordActivity unlock = AppRun.runToNext(splash);
        // The greeting masks the middle of the user name set in lockedUser: 13800138000 becomes
        // 138****8000.
        assertTrue(AppRun.texts(unlock).contains("欢迎回来，138****8000"));
        UserSteps.draw(unlock, R.id.gesturepwd_unlock_lockview, PATTERN);
        MainActivityChange main = AppRun.next(unlock);

        // the screen turns off with the app in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The shadows make the activity manager report main as the top task and the power manager
        // report the screen off; only then is the screen-off broadcast sent.
        task.topActivity = new ComponentName(main, MainActivityChange.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.idleUntil(() -> true);
        // app.activitys is the application's own list of activities; the cover is expected to be
        // started from its last entry.
        Activity top = app.activitys.get(app.activitys.size() - 1);
        UnlockGesturePasswordActivity cover = AppRun.next(top);
        // The default -1 tells a missing extra apart from start mode 0.
        assertEquals(0, cover.getIntent().getIntExtra(UnlockGesturePasswordActivity.STARTMODE, -1));
        UserSteps.draw(cover, R.id.gesturepwd_unlock_lockview, PATTERN);
        assertTrue("back to the covered screen", cover.isFinishing());
        assertFalse(app.isLockScreen());
    }

    /** Five wrong patterns, "forgot" and "other account" each log the user out to login. */
    @Test
    public void wrongPatternsForgotAndOtherAccountLogOut() throws Exception {
        AppRun.server();
        BaseApplication app = lockedUser();
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // i is the number of tries left, counted down. The first wrong draw shows 4, and the
        // fourth shows 1. The fifth, at i = 0, shows no count and leads to logout.
        for (int i = 4; i >= 0; i--) {
            UserSteps.draw(unlock, R.id.gesturepwd_unlock_lockview, WRONG);
            if (i > 0) {
                assertTrue(AppRun.texts(unlock).contains("密码输入错误，您还可以输入" + i + "次"));
            }
        }
        // runToNext waits until the logout after the fifth failure starts the next screen; the
        // third test shows that start is delayed.
        assertLoggedOutToLogin(app, AppRun.runToNext(unlock));

        // The logout cleared the user and the pattern, so lockedUser restores them; it returns the
        // same application instance that app already holds.
        lockedUser();
        unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        UserSteps.tap(unlock, R.id.gesturepwd_unlock_forget);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("忘记手势密码，需重新登录", shadowOf(ask).getMessage().toString());
        // The positive button confirms the dialog; idling then lets the logout start login.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true);
        assertLoggedOutToLogin(app, AppRun.next(unlock));

        lockedUser();
        unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // "Other account" shows no dialog, so login is expected straight away.
        UserSteps.tap(unlock, R.id.gesturepwd_unlock_other);
        assertLoggedOutToLogin(app, AppRun.next(unlock));
    }

    /** A short pattern drawn while the lockout waits logs out to login once, not twice. */
    @Test
    public void aPatternDuringTheLockoutWaitLogsOutOnce() throws Exception {
        AppRun.server();
        BaseApplication app = lockedUser();
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            UserSteps.draw(unlock, R.id.gesturepwd_unlock_lockview, WRONG);
        }
        // A two-cell pattern drawn after the fifth failure, while the logout is still waiting.
        UserSteps.draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 1);
        // Running three seconds of the main looper carries out the delayed tasks; then exactly one
        // started activity, login, may be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginExerciseActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(unlock).getNextStartedActivity());
        assertFalse(app.getUser_2().isLogged());
    }

    /** Where login and gesture creation leave a user: user kept, isfirst_reg "2", a saved pattern. */
    private static BaseApplication lockedUser() {
        BaseApplication app = BaseApplication.getInstance();
        User user = new User();
        user.setId("10001");
        user.setUserName("13800138000");
        app.setUser(user);
        app.getSharedPreferences("isfirst_reg", 0).edit().putString("isfirst_reg", "2").commit();
        // The cells' digits are joined into one string, "0125" for PATTERN, for stringToPattern to
        // convert before saving.
        StringBuilder p = new StringBuilder();
        for (int c : PATTERN) {
            p.append(c);
        }
        app.getLockPatternUtils().saveLockPattern(LockPatternUtils.stringToPattern(p.toString()));
        return app;
    }

    private static void assertLoggedOutToLogin(BaseApplication app, Activity next) {
        // String.valueOf puts "null" or the wrong activity into the failure message.
        assertTrue(String.valueOf(next), next instanceof LoginExerciseActivity);
        assertFalse(app.getUser_2().isLogged());
        // A logout must also remove the saved gesture, or the next start would ask for it again.
        assertFalse(app.getLockPatternUtils().savedPatternExists());
    }
}
