package com.zentatix.product;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.GuideActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SplashActivity;
import com.zentatix.entity.User;

import org.robolectric.Robolectric;

/** The steps the product tests share: the app's start, a login as the app records it, taps on list rows, pulls. */
public final class Flow {

    private Flow() {
    }

    /** From the launcher through the first-run guide to the main screen. */
    static MainActivityChange start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = AppRun.runToNext(splash);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        return AppRun.next(guide);
    }

    /** The user that a login of the seed account leaves in the application (LoginExerciseActivity: app.setUser). */
    static void login(String id, String mobile) {
        User u = new User();
        u.setId(id);
        u.setUserName(mobile);
        BaseApplication.getInstance().setUser(u);
    }

    /** Taps the bottom menu's products tab. */
    public static void productsTab(MainActivityChange main) {
        AppRun.tab(main, 1);
    }

    /** Taps the view that shows the text (a tab's radio button, a link). */
    public static void tap(Activity a, String text) {
        AppRun.idleUntil(() -> AppRun.findText(a.getWindow().getDecorView(), text) != null);
        AppRun.findText(a.getWindow().getDecorView(), text).performClick();
        AppRun.idleUntil(() -> true);
    }

    /** Taps the row that shows the text: its own click listener, else the list's item click. */
    public static boolean tapRow(Activity a, String text) {
        View v = AppRun.findText(a.getWindow().getDecorView(), text);
        while (v != null && v.getParent() instanceof View) {
            if (v.hasOnClickListeners()) {
                return v.performClick();
            }
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            }
            v = parent;
        }
        return false;
    }

    /** Scrolls the shown lists (ListViews, then RecyclerViews) until the text shows (waiting for replies); says whether it did. */
    public static boolean scrollTo(Activity a, String text) {
        return AppRun.idleUntil(() -> scrollOnce(a, text)) || AppRun.scrollTo(a, text);
    }

    private static boolean scrollOnce(Activity a, String text) {
        java.util.List<android.widget.ListView> lists = new java.util.ArrayList<>();
        lists(a.getWindow().getDecorView(), lists);
        for (android.widget.ListView lv : lists) {
            for (int i = 0; i < lv.getCount() && AppRun.findText(a.getWindow().getDecorView(), text) == null; i++) {
                lv.setSelection(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
        }
        return AppRun.findText(a.getWindow().getDecorView(), text) != null;
    }

    private static void lists(View v, java.util.List<android.widget.ListView> out) {
        if (v instanceof android.widget.ListView && v.isShown()) {
            out.add((android.widget.ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Drags the view down (a pull to refresh) or up (a pull to load more) by a finger's move. */
    static void pull(View v, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y0 = down ? 10 : v.getHeight() - 10, y1 = down ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
