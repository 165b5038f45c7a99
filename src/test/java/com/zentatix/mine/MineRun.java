package com.zentatix.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.fragment.AccountFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Store;

/** The way into this area (log in on the app's login screen, then the account tab) and what a finger and an eye do there. */
public final class MineRun {

    private static Store store;

    private MineRun() {
    }

    /** The stand-in's store of this test. */
    static Store store() {
        return store;
    }

    /** The screen the activity opened last (permission requests left aside), or null. */
    static Intent opened(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) {
        }
        return i;
    }

    /** Logs the user in through LoginExerciseActivity and opens MainActivityChange on the account tab. */
    static MainActivityChange accountTab(String mobile) throws Exception {
        store = AppRun.server().store();
        LoginExerciseActivity login = AppRun.logIn(mobile);
        // the app would now have the user draw a gesture password; the main screen is where it leads
        opened(login);
        MainActivityChange main = Robolectric.buildActivity(MainActivityChange.class).setup().get();
        AppRun.tab(main, 3);
        AppRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof AccountFragment
                && main.findViewById(R.id.tv_investment) != null);
        return main;
    }

    /** Logs in, opens "my investments" from the account tab and taps the holding showing the title on the page of the class; returns the screen it opens. */
    static <T extends Activity> T holding(String mobile, Class<? extends Fragment> page, String title) throws Exception {
        RegularInvestMainActivity mine = tap(accountTab(mobile), R.id.tv_investment);
        View list = page(mine, page);
        assertTrue(AppRun.texts(list), shows(list, title));
        tapRow(list, title);
        return AppRun.next(mine);
    }

    /** Taps the view and starts the activity it started, as the host would. */
    static <T extends Activity> T tap(Activity a, int id) {
        a.findViewById(id).performClick();
        T next = AppRun.next(a);
        assertNotNull("tapping opens a screen", next);
        return next;
    }

    /** The view of the shown fragment of the given class (a page of a ViewPager). */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Waits until the activity shows all the texts. */
    static boolean shows(Activity a, String... texts) {
        return AppRun.idleUntil(() -> {
            String all = AppRun.texts(a);
            for (String t : texts) {
                if (!all.contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits until the text shows under the view. */
    static boolean shows(View v, String text) {
        return AppRun.idleUntil(() -> AppRun.texts(v).contains(text));
    }

    /** The row of a list under the view that shows the text (the list's direct child). */
    public static View row(View in, String text) {
        TextView t = find(in, text);
        assertNotNull("a row shows " + text, t);
        View v = t;
        while (!(v.getParent() instanceof ListView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row that shows the text. */
    static void tapRow(View in, String text) {
        View r = row(in, text);
        if (r.getParent() instanceof ListView) {
            ListView lv = (ListView) r.getParent();
            int pos = lv.getPositionForView(r);
            lv.performItemClick(r, pos, lv.getItemIdAtPosition(pos));
        } else {
            r.performClick();
        }
        AppRun.idleUntil(() -> true);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The popup window shown last, if it is showing. */
    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }
}
