/*
 * Robolectric tests check the main screen's bottom tabs. The labels come from the server's
 * bottomMenu list, and a tab can be switched by tapping its label, by the ACTION_FINANCE,
 * TO_CENTER or TO_HOME broadcasts, or by an EventBus message of type
 * MainActivityChange.BUSTYPE_TO. After each switch, assertShown walks the activity's fragmentList
 * and requires that only the chosen index holds an added, visible fragment of the expected class.
 * A second test taps the account tab as a visitor.
 */
package com.zentatix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.entity.EventMessage;
import com.zentatix.fragment.AccountFragment;
import com.zentatix.fragment.DynamicFragment01;
import com.zentatix.fragment.FinanceFragment01;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.zentatix.utils.EventBusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Job 3: the bottom tabs (bottomMenu labels; tap, broadcasts, EventBus code 10). */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void tabsShowTheServerLabelsAndSwitchByTapBroadcastAndEvent() throws Exception {
        BackendServer s = AppRun.server();
        ((JsonObject) s.store().list("bottomMenu").get(2)).addProperty("name", "发现好物");
        HomeSteps.signIn("10001", "13800138000", "ZX10001");
        MainActivityChange main = HomeSteps.main();
        // The renamed label must appear between its neighbours, which shows the server's menu has
        // replaced the labels in order.
        assertTrue(AppRun.texts(main), AppRun.idleUntil(() -> AppRun.texts(main).contains("出借\n发现好物\n我的")));

        assertTrue(AppRun.click(main, "发现好物"));
        assertShown(main, 2, DynamicFragment01.class);
        main.sendBroadcast(new Intent("ACTION_FINANCE"));
        // The condition holds at once and serves only to let the queued broadcast be handled
        // before the tab is checked.
        AppRun.idleUntil(() -> true);
        assertShown(main, 1, FinanceFragment01.class);
        // Switching to finance also sends ACTION_TO_INVEST_PAGE with item 0; the intent is
        // searched for among every broadcast the application has sent.
        Intent invest = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "ACTION_TO_INVEST_PAGE".equals(i.getAction())).findFirst().get();
        assertEquals(0, invest.getIntExtra("item", -1));
        main.sendBroadcast(new Intent("TO_CENTER"));
        AppRun.idleUntil(() -> true);
        assertShown(main, 3, AccountFragment.class);
        main.sendBroadcast(new Intent("TO_HOME"));
        AppRun.idleUntil(() -> true);
        assertShown(main, 0, HomeTransformFragment.class);
        // The EventBus message with value 2 has to select the same third tab that the label tap
        // selected.
        EventBusUtil.post(new EventMessage<>(MainActivityChange.BUSTYPE_TO, 2));
        AppRun.idleUntil(() -> true);
        assertShown(main, 2, DynamicFragment01.class);
    }

    @Test
    public void aVisitorTappingMineIsAskedToLogIn() throws Exception {
        AppRun.server();
        MainActivityChange main = HomeSteps.main();
        AppRun.idleUntil(() -> AppRun.texts(main).contains("出借"));
        // With no user signed in, the account tab starts the login screen instead of showing its
        // fragment.
        assertTrue(AppRun.click(main, "我的"));
        assertEquals(LoginExerciseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Slots other than the chosen one may be null, which is accepted for tabs that hold no
     * fragment yet; any fragment that is present must be hidden.
     */
    private static void assertShown(MainActivityChange main, int index, Class<?> type) {
        for (int i = 0; i < main.fragmentList.length; i++) {
            Fragment f = main.fragmentList[i];
            if (i == index) {
                assertTrue(type.getSimpleName(), type.isInstance(f) && f.isAdded() && !f.isHidden());
            } else {
                assertTrue("tab " + i + " hidden", f == null || f.isHidden());
            }
        }
    }
}
