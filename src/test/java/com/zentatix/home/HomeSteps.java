package com.zentatix.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SplashActivity;
import com.zentatix.entity.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the start, home, tab, update, discover and push tests. */
final class HomeSteps {

    private HomeSteps() {
    }

    /** The guide was seen on an earlier run (GuideActivity records it so). */
    static void guideSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", false).commit();
    }

    /** Puts the user where the app's login puts it: BaseApplication's user, with the fields of the login reply. */
    static void signIn(String id, String mobile, String spreadCode) {
        User u = new User();
        u.setId(id);
        u.setUserName(mobile);
        u.setSpreadCode(spreadCode);
        u.setSpreadLink(System.getProperty("server.root") + "/wechat/register?spreadCode=" + spreadCode);
        BaseApplication.getInstance().setUser(u);
    }

    /** The splash as the launcher starts it (the guide already seen). */
    static SplashActivity splash() {
        guideSeen();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The app from its launcher through the splash to the main screen. */
    static MainActivityChange main() {
        return AppRun.runToNext(splash());
    }

    /** Lets the app's clock run on in small steps until the condition holds (at most 15 s of wall time). */
    static boolean clockUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** Lets the app's clock run on for the given time. */
    static void clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view as a finger would: the view itself or the nearest parent that reacts to taps. */
    static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idleUntil(() -> true);
    }

    /** Everything the list shows from its top to its end, scrolled through row by row once it has rows. */
    static String listTexts(Activity a, int listId) {
        android.support.v7.widget.RecyclerView rv = a.findViewById(listId);
        AppRun.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            clock(20);
            sb.append(AppRun.texts(a));
        }
        rv.scrollToPosition(0);
        clock(20);
        return sb.toString();
    }

    /** Scrolls the list row by row until the text shows; says whether it did. */
    static boolean show(Activity a, int listId, String text) {
        android.support.v7.widget.RecyclerView rv = a.findViewById(listId);
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            clock(20);
            if (AppRun.texts(a).contains(text)) {
                return true;
            }
        }
        return false;
    }

}
