/*
 * Drives the app under Robolectric from the main screen's products tab into two detail screens,
 * with AppRun.server() started first so each screen's requests get replies. The first test logs
 * in, opens a transfer-zone item, checks its texts, and checks that its lending button is disabled
 * and that a click on it starts nothing. The second opens a car-loan bid, works the return
 * calculator from its empty-amount toast to a one-off result whose rows onScreen shows are
 * unclipped, then opens the contract and risk documents and checks the URLs their web views
 * loaded. AppRun.idleUntil waits for each asynchronous reply before its asserts.
 */
package com.zentatix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsZoneActivity;
import com.zentatix.activity.CalcRateActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.UniversalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a transfer-zone item; job 5: the return calculator and the contract and risk documents from a detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ZoneAndDocumentsTest {

    @Test
    public void aZoneItemShowsItsTransferWithTheLendingButtonLocked() throws Exception {
        AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.login("10001", "13800138000");
        Flow.productsTab(main);
        Flow.tap(main, "转让专区");
        assertTrue(Flow.scrollTo(main, "车贷宝-奥迪A4L抵押(转让)"));
        Flow.tapRow(main, "车贷宝-奥迪A4L抵押(转让)");
        BidDetailsZoneActivity z = AppRun.next(main);
        // The balance arrives in a reply after login, so this waits for it; on failure the message
        // is every text on the screen, which shows what did arrive.
        assertTrue(AppRun.texts(z), AppRun.idleUntil(() -> AppRun.texts(z).contains("可用余额:50000.00元")));
        assertTrue(AppRun.texts(z).contains("车贷宝-奥迪A4L抵押(转让)"));
        assertTrue(AppRun.texts(z).contains("8000元"));
        assertTrue(AppRun.texts(z).contains("授权出借"));
        // the lending button stays locked: a tap starts nothing
        assertFalse(z.findViewById(R.id.investing_bt).isEnabled());
        z.findViewById(R.id.investing_bt).performClick();
        AppRun.idleUntil(() -> true);
        assertNull(AppRun.next(z));
    }

    /** Whether all of the view is on the screen. */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false when no part of the view shows. Otherwise the visible
        // height must equal the full height. A 48px row cut to 30px at the bottom gives 30 ≠ 48,
        // so false. The height > 0 check stops an empty view from passing with 0 == 0. Width
        // clipping is not checked.
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) && v.getHeight() > 0 && r.height() == v.getHeight();
    }

    @Test
    public void theCounterIconCalculatesAndTheDocumentsOpen() throws Exception {
        AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.productsTab(main);
        Flow.tap(main, "车贷标");
        assertTrue(Flow.scrollTo(main, "车贷宝-奥迪A4L抵押"));
        Flow.tapRow(main, "车贷宝-奥迪A4L抵押");
        BidDetailsCommonActivity d = AppRun.next(main);
        // The repayment type comes with the bid's reply; waiting for it ensures the screen is
        // filled before the counter icon is used.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(d).contains("等额本息")));

        d.findViewById(R.id.counter_icon).performClick();
        CalcRateActivity calc = AppRun.next(d);
        calc.findViewById(R.id.bt_calc).performClick();
        // With every field empty the amount check fails first, so the toast names the amount.
        assertEquals("请输入出借金额", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.et_calc_amount)).setText("10000");
        ((EditText) calc.findViewById(R.id.et_calc_apr)).setText("12");
        ((EditText) calc.findViewById(R.id.et_calc_period)).setText("12");
        // One-off repayment is chosen. The asserted figures agree with 10000 × 12% × 12/12 = 1200
        // interest, and with 10000 + 1200 = 11200 on the single schedule row.
        calc.findViewById(R.id.rb_calc_oneoff).performClick();
        calc.findViewById(R.id.bt_calc).performClick();
        assertTrue(AppRun.texts(calc), AppRun.texts(calc).contains("1,200.00元"));
        // the results and the schedule show on the host's screen (320x470dp)
        ListView plan = (ListView) calc.findViewById(R.id.lv_calc);
        // A one-off plan has one row. The 320x470dp note above is why onScreen matters: the row
        // and the total must fit unclipped on that screen.
        assertTrue("the schedule shows", AppRun.idleUntil(() -> plan.getChildCount() == 1) && onScreen(plan.getChildAt(0)));
        assertTrue(onScreen(calc.findViewById(R.id.tv_calc_total)));
        assertTrue(AppRun.texts(plan.getChildAt(0)), AppRun.texts(plan.getChildAt(0)).contains("11200"));

        // The detail screen d is still alive under the calculator, so its document links can be
        // clicked. Each link starts a UniversalWebViewActivity, and only the path of its loaded
        // URL is checked.
        d.findViewById(R.id.tv_borrow_contract).performClick();
        UniversalWebViewActivity contract = AppRun.next(d);
        WebView web = AppRun.find(contract, WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/public/html/wx-contract/cd_loan_contract.html"));
        d.findViewById(R.id.tv_risk_prompt).performClick();
        UniversalWebViewActivity risk = AppRun.next(d);
        WebView web2 = AppRun.find(risk, WebView.class);
        assertTrue(shadowOf(web2).getLastLoadedUrl().contains("/public/html/wx-contract/cd_fxts_content.html"));
    }
}
