/*
 * Robolectric tests cover two screens opened from the account tab through MineRun: the asset
 * breakdown and the repayment plan. The plan's RecyclerView uses a GroupedRecyclerViewAdapter with
 * one group per day. The tests count groups to know how many pages of days have loaded, and they
 * compare where stored repayment dates sit in the screen text to check order. They also switch
 * between the pending and settled tabs, including while a reply is still late.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BackPaymentPlanActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.RegularBasisDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the asset breakdown and the repayment plan. */
@RunWith(RobolectricTestRunner.class)
public class AssetsAndPlanTest {

    @Test
    public void assetBreakdownAddsUpTheAccountAndExplainsItself() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        QueryDetailedActivity q = MineRun.tap(main, R.id.assets_ll);
        // The total awaited is the sum of three amounts listed below: 50000.00 + 1000.00 +
        // 15360.00 = 66360.00.
        assertTrue(AppRun.texts(q), AppRun.idleUntil(() -> AppRun.texts(q).contains("66360.00")));
        String all = AppRun.texts(q);
        for (String s : new String[]{"50000.00元", "1000.00元", "15360.00元", "360.00元", "280.00元", "20.00元"}) {
            assertTrue(s + " in " + all, all.contains(s));
        }
        // the parts under their names: 总资产 = 可用余额 + 冻结金额 + 待收总额 (its principal and interest)
        assertTrue(all, all.contains("待收总额\n15360.00元") && !all.contains("待收本金"));
        q.findViewById(R.id.assets_question).performClick();
        assertNotNull("the help popup shows", MineRun.popup());
    }

    @Test
    public void repaymentPlanPagesByDayAndOpensAHolding() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        BackPaymentPlanActivity plan = MineRun.tap(main, R.id.tv_payback_plan);
        // Dates are read from the server's store by repayment id, so the checks hold whatever day
        // the seed data puts each repayment on.
        String r1 = AppRun.stored("repayments", "1", "date"), r2 = AppRun.stored("repayments", "2", "date");
        String r3 = AppRun.stored("repayments", "3", "date"), r6 = AppRun.stored("repayments", "6", "date");
        String r7 = AppRun.stored("repayments", "7", "date");
        RecyclerView rv = (RecyclerView) plan.findViewById(R.id.rl_no_back_payment);
        GroupedRecyclerViewAdapter days = (GroupedRecyclerViewAdapter) rv.getAdapter();
        // The first page holds five days.
        assertTrue(AppRun.idleUntil(() -> days.getGroupCount() == 5));
        String first = AppRun.texts(plan);
        // Repayment 3's day has to come before repayment 1's day on the first page, and one day
        // has to show a subtotal of 10200.00.
        assertTrue(first, first.indexOf(r3) < first.indexOf(r1) && first.contains("当天小计: 10200.00元"));

        // scrolling on loads the next days, and past the last one says so
        assertTrue(AppRun.idleUntil(() -> {
            // Each pass scrolls a little further; the loop ends once a second page has brought the
            // total to ten days and the end-of-list toast has appeared.
            rv.scrollBy(0, 300);
            return days.getGroupCount() == 10 && ShadowToast.getTextOfLatestToast() != null;
        }));
        assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());
        // The day with a 5036.67 subtotal lies among the later days and is reached only by
        // scrolling.
        assertTrue(AppRun.scrollTo(plan, "当天小计: 5036.67元"));

        // a day's item opens its holding
        rv.scrollToPosition(0);
        AppRun.idleUntil(() -> AppRun.texts(plan).contains(r1));
        MineRun.tapRow(plan.getWindow().getDecorView(), "优选计划-3月期");
        RegularBasisDetailActivity holding = AppRun.next(plan);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(holding).contains("10000.00")));

        // the settled days, latest first
        plan.findViewById(R.id.tv_back_payment).performClick();
        // The settled tab holds three days, and waiting for repayment 2's date shows that its list
        // has replaced the pending one.
        assertTrue(AppRun.idleUntil(() -> days.getGroupCount() == 3 && AppRun.texts(plan).contains(r2)));
        String settled = AppRun.texts(plan);
        assertTrue(settled, settled.indexOf(r2) < settled.indexOf(r7) && !settled.contains(r1));
        assertTrue(AppRun.scrollTo(plan, r6));
    }

    @Test
    public void switchingTabsDropsTheOtherTabsLateDaysAndItsRows() throws Exception {
        BackPaymentPlanActivity plan = MineRun.tap(MineRun.accountTab("13800138000"), R.id.tv_payback_plan);
        RecyclerView rv = (RecyclerView) plan.findViewById(R.id.rl_no_back_payment);
        GroupedRecyclerViewAdapter days = (GroupedRecyclerViewAdapter) rv.getAdapter();
        assertTrue(AppRun.idleUntil(() -> days.getGroupCount() == 5));
        // a pull-down asks for more days; its reply waits for the main thread while the tab changes
        java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(plan.findViewById(R.id.swipe_refresh))).onRefresh();
        // The real sleep lets the refresh reply arrive on a background thread and wait for the
        // main thread, which is still held by the test.
        Thread.sleep(1000);
        plan.findViewById(R.id.tv_back_payment).performClick();
        // a row still shown from the left tab
        MineRun.tapRow(plan.getWindow().getDecorView(), "优选计划-3月期");
        // Three groups after the late reply is handled mean the pending tab's days were not added
        // to the settled list.
        assertTrue(AppRun.idleUntil(() -> days.getGroupCount() == 3));
        assertTrue(AppRun.texts(plan).contains(AppRun.stored("repayments", "2", "date")));
    }
}
