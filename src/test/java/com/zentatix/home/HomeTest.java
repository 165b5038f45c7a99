/*
 * Runs the home tab from the launcher through the splash to the main screen against the test
 * server. It reads the whole recycler list with HomeSteps.listTexts, which scrolls the list row by
 * row so that every item gets bound. A visitor sees the new-user part and a one-time ad popup, and
 * taps open the register, bid, plan and notice screens. A signed-in investor sees activities and
 * the notice instead, and the banner opens its page. The statistic total is shown in units of ten
 * thousand, and a session the server rejects gets a toast and no list adapter.
 */
package com.zentatix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.AoticeActivity01;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.ProJectWebViewActivity;
import com.zentatix.activity.user.activity.RegisterExerciseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;

/** Job 2: the home tab (homeInfo, activities and notice or the new-user part, bidList, statistic). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void visitorSeesTheNewUserPartOnceTheAdAndItsTapsOpenTheirScreens() throws Exception {
        BackendServer s = AppRun.server();
        MainActivityChange main = HomeSteps.main();
        String home = HomeSteps.listTexts(main, R.id.rv_content);
        for (String text : new String[]{"注册领红包", "新手指引", "安全保障", "注册即拿2018元红包", "优选计划-3月期", "车贷宝-奥迪A4L抵押",
                "车贷宝-大众帕萨特抵押", "万元"}) {
            assertTrue(text + " in " + home, home.contains(text));
        }
        // The home must show only the bids it opens itself, so a bid that the server's store has
        // but the home does not open must be absent.
        assertFalse("only bids the home opens", home.contains("消费贷-装修分期"));
        assertFalse("no activities for a visitor", home.contains("每日签到"));
        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the ad pops up for a visitor", ad != null && ad.isShowing());
        // HomeSteps.tap climbs from ad_pop to the nearest parent with a click listener, so the tap
        // lands wherever the popup handles it.
        HomeSteps.tap(ad.getContentView().findViewById(R.id.ad_pop));
        Intent adPage = shadowOf(main).getNextStartedActivity();
        assertEquals(ProJectWebViewActivity.class.getName(), adPage.getComponent().getClassName());
        assertEquals(s.root() + "/activity/wx20180106/", adPage.getStringExtra("url"));
        // Tapping the ad must also dismiss it.
        assertFalse(ad.isShowing());

        // The server's store is changed before the pull, so the new name can only appear if the
        // refresh fetches the home data again.
        s.store().obj("home").getAsJsonObject("registerRedbag").addProperty("name", "注册即拿888元红包");
        ((TwinklingRefreshLayout) main.findViewById(R.id.refreshLayout)).startRefresh();
        assertTrue("a pull reloads", AppRun.scrollTo(main, "注册即拿888元红包"));
        // The latest popup is still the one shown first, and it must not be showing again after
        // the reload.
        assertFalse("the ad shows once", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        assertTrue(AppRun.click(main, "注册即拿888元红包"));
        assertEquals(RegisterExerciseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The recycler binds only rows near the screen, so the row is scrolled into view before it
        // is clicked by its text.
        assertTrue(HomeSteps.show(main, R.id.rv_content, "车贷宝-奥迪A4L抵押"));
        assertTrue(AppRun.click(main, "车贷宝-奥迪A4L抵押"));
        Intent bid = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailsCommonActivity.class.getName(), bid.getComponent().getClassName());
        // The ids are those of the server's bid and plan, passed as "borrowId" and "planBidId".
        assertEquals("501", bid.getStringExtra("borrowId"));
        assertTrue(HomeSteps.show(main, R.id.rv_content, "优选计划-3月期"));
        assertTrue(AppRun.click(main, "优选计划-3月期"));
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailsPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("801", plan.getStringExtra("planBidId"));
        HomeSteps.tap(main.findViewById(R.id.iv_notify));
        assertEquals(AoticeActivity01.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void investorSeesActivitiesAndNoticeAndTheBannerOpensItsPage() throws Exception {
        AppRun.server();
        HomeSteps.signIn("10001", "13800138000", "ZX10001");
        MainActivityChange main = HomeSteps.main();
        String home = HomeSteps.listTexts(main, R.id.rv_content);
        for (String text : new String[]{"每日签到", "粽币商城", "平台系统升级公告", "月月盈-12月期", "万元"}) {
            assertTrue(text + " in " + home, home.contains(text));
        }
        assertFalse("no new-user part for an investor", home.contains("注册领红包"));
        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no ad for a user", ad == null || !ad.isShowing());
        HomeSteps.tap(main.findViewById(R.id.iv_banner));
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("/activity/newuser/", banner.getStringExtra("url"));
    }

    @Test
    public void theStatisticShowsItsTotalInWanWithoutAnAddedCent() throws Exception {
        BackendServer s = AppRun.server();
        double invested = 0;
        // The test assumes the shown total adds every product's investedAmount to historyTotal, so
        // it sets historyTotal to 123451000 minus that sum. The sum of the two is then 123451000,
        // and 123451000 / 10000 = 12345.1.
        for (JsonObject p : s.store().all("products", null, null)) {
            invested += Store.num(p, "investedAmount");
        }
        s.store().obj("statistic").addProperty("historyTotal", 123451000 - invested);
        String home = HomeSteps.listTexts(HomeSteps.main(), R.id.rv_content);
        // The total must show as exactly 12345.1 in units of ten thousand, with no extra digit
        // left over from adding the doubles.
        assertTrue(home, home.contains("12345.1万元"));
    }

    @Test
    public void aSessionTheServerRejectsShowsItsMessageAndNoList() throws Exception {
        AppRun.server();
        // User 19999 has a session the test server rejects.
        HomeSteps.signIn("19999", "13600136000", "ZX19999");
        MainActivityChange main = HomeSteps.main();
        assertTrue(AppRun.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        // A null adapter shows that the list was never filled after the rejection.
        assertNull(((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter());
    }
}
