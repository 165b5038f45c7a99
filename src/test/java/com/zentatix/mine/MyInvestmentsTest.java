/*
 * Tests the my-investments screen reached from the account tab after MineRun logs a user in: the
 * holdings page's rows and figures, the empty exited page and its jump to the products tab, and
 * the re-invest link. Each test taps the investments entry to get RegularInvestMainActivity, then
 * reads the view of the ViewPager page fragment it needs. Expected join times are read from the
 * store, so the checks follow the seed data rather than fixed strings.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.fragment.FinanceFragment01;
import com.zentatix.fragment.RegularInvestMainHoldFragment;
import com.zentatix.fragment.RegularInvestMainOutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Jobs 1 and 6: my investments by state, and a holding's re-invest records. */
@RunWith(RobolectricTestRunner.class)
public class MyInvestmentsTest {

    @Test
    public void holdingsShowTheirFiguresAndAnEmptyTabLeadsToTheProducts() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        RegularInvestMainActivity mine = MineRun.tap(main, R.id.tv_investment);
        View hold = MineRun.page(mine, RegularInvestMainHoldFragment.class);
        // The holdings list fills after a request, so the loan's title is awaited before any row
        // is read; on failure the message carries all the page's text.
        assertTrue(AppRun.texts(hold), MineRun.shows(hold, "消费贷-教育分期"));
        String plan = AppRun.texts(MineRun.row(hold, "优选计划-3月期"));
        // The stored join time has its date and time separator turned into a line break and is cut
        // to its first 16 characters, so any trailing part such as seconds is dropped before
        // matching the row.
        String joined = AppRun.stored("investments", "70001", "investTime").replace(' ', '\n').substring(0, 16);
        // Each figure is matched with a trailing line break, so it must end a text on its own and
        // cannot pass as the prefix of a longer number.
        assertTrue(plan, plan.contains("8.0%\n") && plan.contains("10000.00\n") && plan.contains("3\n持有时间(月)")
                && plan.contains("10200.00\n") && plan.contains("加入时间:" + joined));
        String loan = AppRun.texts(MineRun.row(hold, "消费贷-教育分期"));
        // The loan row gives its term in years and only the join day, and must not offer the
        // transfer label.
        assertTrue(loan, loan.contains("8.8%\n") && loan.contains("5000.00\n") && loan.contains("1\n持有时间(年)")
                && loan.contains("5440.00\n") && loan.contains("加入时间:" + AppRun.day("investments", "70002", "investTime"))
                && !loan.contains("债权转让"));

        // nothing has exited yet: the empty tab offers the products tab
        mine.findViewById(R.id.rb_invest_out).performClick();
        // The exited page is a separate fragment; it only has a view once its radio button has
        // been tapped.
        View out = MineRun.page(mine, RegularInvestMainOutFragment.class);
        assertTrue(AppRun.texts(out), MineRun.shows(out, "暂无记录"));
        out.findViewById(R.id.right_now).performClick();
        // Tapping the empty page's button switches the main screen's content fragment to
        // FinanceFragment01 after idling, so the test waits for that before checking that the
        // investments screen is finishing.
        AppRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof FinanceFragment01);
        assertTrue(mine.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).isVisible());
    }

    @Test
    public void reinvestOpensTheHoldingsContinueRecords() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        RegularInvestMainActivity mine = MineRun.tap(main, R.id.tv_investment);
        View hold = MineRun.page(mine, RegularInvestMainHoldFragment.class);
        assertTrue(MineRun.shows(hold, "消费贷-教育分期"));
        // Only the plan row offers re-investing; the loan row must lack that label, and the plan
        // row's tv_vote button is tapped next.
        assertFalse("a loan is not re-invested", AppRun.texts(MineRun.row(hold, "消费贷-教育分期")).contains("续投"));
        MineRun.row(hold, "优选计划-3月期").findViewById(R.id.tv_vote).performClick();
        BaseWebActivity web = AppRun.next(mine);
        // The URL is read from the WebView shadow and must begin with the server root given as a
        // system property and point at the continue-records route.
        String url = Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("server.root")) && url.contains("/public/weixinNew/index.html#/invest/continueRecord"));
    }
}
