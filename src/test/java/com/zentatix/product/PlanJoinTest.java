/*
 * Tests joining a plan from the product list: the detail screen's tail pages, the automatically
 * picked best coupon, the confirm popup and the stored results. The opening helper reaches the
 * detail by scrolling the products tab and tapping the plan's row, then waits for the balance
 * reply. The second test checks that an amount under the plan's minimum is refused before any
 * request, leaving the plan's invested total as seeded.
 */
package com.zentatix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MainActivityChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;

/** Job 3: join a plan: detail, balance, the best coupon, the checks, the quote, the join; the plan's tail pages. */
@RunWith(RobolectricTestRunner.class)
public class PlanJoinTest {

    private static BidDetailsPlanActivity openPlan(MainActivityChange main, String name) {
        Flow.productsTab(main);
        assertTrue(Flow.scrollTo(main, name));
        Flow.tapRow(main, name);
        BidDetailsPlanActivity p = AppRun.next(main);
        // The balance reply is the sign the detail has loaded; both plans here are opened by user
        // 10001 with 50000.
        assertTrue(AppRun.texts(p), AppRun.idleUntil(() -> AppRun.texts(p).contains("可用余额:50000.00元")));
        return p;
    }

    @Test
    public void joinAPlanWithTheBestCouponAfterReadingItsPages() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.login("10001", "13800138000");
        BidDetailsPlanActivity p = openPlan(main, "月月盈-12月期");

        // the tail: introduction (258), underlying borrows (257), join records (183), questions (259)
        assertTrue(Flow.scrollTo(p, "计划名称"));
        // The second tab lists the plan's underlying borrows.
        p.findViewById(R.id.radio_button2).performClick();
        assertTrue(Flow.scrollTo(p, "消费贷-装修分期"));
        Flow.tapRow(p, "消费贷-装修分期");
        // A borrow row opens the borrow detail screen for borrow 101, the same screen and borrow
        // the bid tests open directly.
        Intent borrow = shadowOf(p).getNextStartedActivity();
        assertEquals(BidDetailsExpenseActivity.class.getName(), borrow.getComponent().getClassName());
        assertEquals("101", borrow.getStringExtra("borrowId"));
        // The fourth tab holds the questions page.
        p.findViewById(R.id.radio_four).performClick();
        assertTrue(Flow.scrollTo(p, "可以提前退出吗？"));

        ((EditText) p.findViewById(R.id.money_edt)).setText("10000");
        // Typing 10000 makes the screen select the 1.0% rate coupon itself and mark it as the
        // best.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(p).contains("已选1.0%加息券(最优)")));
        ((CheckBox) p.findViewById(R.id.agreement_authorization_check)).setChecked(true);
        p.findViewById(R.id.investing_bt).performClick();
        PopupWindow sure = BidInvestTest.popup(p, "sureInvestmentPopuwindow");
        assertTrue(AppRun.idleUntil(sure::isShowing));
        sure.getContentView().findViewById(R.id.sure_bn).performClick();
        assertTrue(AppRun.idleUntil(p::isFinishing));

        Store st = server.store();
        // 50000 − 10000 = 40000; the rate coupon adds no money to the amount.
        assertEquals(40000, Store.num(st.user("10001"), "userBalance"), 0.001);
        // The plan's invested total grows by exactly the 10000 joined.
        assertEquals(810000, Store.num(st.find("products", "id", "1001"), "investedAmount"), 0.001);
        assertEquals("used", Store.str(st.find("coupons", "id", "2"), "status"));
        // The recorded rate includes the coupon's extra 1.0 point.
        assertEquals(11.0, Store.num(st.find("investments", "productRef", "1001"), "apr"), 0.001);
    }

    @Test
    public void anAmountUnderThePlansMinimumIsRefusedOnTheSpot() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.login("10001", "13800138000");
        BidDetailsPlanActivity p = openPlan(main, "优选计划-3月期");
        ((CheckBox) p.findViewById(R.id.agreement_authorization_check)).setChecked(true);
        ((EditText) p.findViewById(R.id.money_edt)).setText("50");
        p.findViewById(R.id.investing_bt).performClick();
        // 50 is under the plan's 100 minimum, refused by a toast before any request.
        assertEquals("最低投标金额为100元", ShadowToast.getTextOfLatestToast());
        // The plan's invested total stays at the seeded 350000.
        assertEquals(350000, Store.num(server.store().find("products", "id", "801"), "investedAmount"), 0.001);
    }
}
