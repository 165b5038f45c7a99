/*
 * Tests investing in a single borrow bid, from the product list or from a borrow detail screen
 * opened directly. The first test follows one bid through the amount, the cash-back note, a red
 * packet picked on the coupon screen, the confirm popup and the server's stored records. The
 * others check that a too-small amount or a short balance stops before any bid, and that leaving
 * before the success note closes does not break anything. The shared popup helper reads a popup
 * from the front fragment's private field; the plan tests use it too.
 */
package com.zentatix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.RedPacks;
import com.zentatix.mine.MineRun;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;

/** Job 2: invest in a borrow bid: detail, balance, coupons, cash-back, the checks, the quote, the bid. */
@RunWith(RobolectricTestRunner.class)
public class BidInvestTest {

    @Test
    public void investInACarBidWithARedPacket() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.login("10001", "13800138000");
        Flow.productsTab(main);
        Flow.tap(main, "车贷标");
        assertTrue(Flow.scrollTo(main, "车贷宝-奥迪A4L抵押"));
        View row = MineRun.row(main.getWindow().getDecorView(), "车贷宝-奥迪A4L抵押");
        // The list row shows the rate as the whole number 10, that is 9.5 plus its extra 0.5.
        assertEquals("9.5% and its extra 0.5%", "10", ((TextView) row.findViewById(R.id.tv_apr)).getText().toString());
        Flow.tapRow(main, "车贷宝-奥迪A4L抵押");
        BidDetailsCommonActivity d = AppRun.next(main);
        assertTrue(AppRun.texts(d), AppRun.idleUntil(() -> AppRun.texts(d).contains("可用余额:50000.00元")));
        assertTrue(AppRun.texts(d), AppRun.texts(d).contains("10.0%"));
        assertTrue(AppRun.texts(d), AppRun.idleUntil(() -> AppRun.texts(d).contains("你还有2张优惠券可使用")));
        // 60000 of the bid's 150000 is still open, so 90000 is already invested.
        assertTrue(AppRun.texts(d).contains("60000元")); // left of 150000

        ((EditText) d.findViewById(R.id.money_edt)).setText("10000");
        // Entering 10000 brings the cash-back note of 10.0 without any coupon picked.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(d).contains("你使用了10.0元投资立返")));

        // the coupon list: the 50 red packet
        d.findViewById(R.id.discount_coupon_rl).performClick();
        // The request is read before the coupon screen is taken, so its intent can be handed back
        // with the result below.
        ShadowActivity.IntentForResult pick = shadowOf(d).peekNextStartedActivityForResult();
        RedPacks packs = AppRun.next(d);
        ListView rows = (ListView) packs.findViewById(R.id.list_view);
        // Two rows, matching the earlier note that 2 coupons can be used.
        assertTrue(AppRun.idleUntil(() -> rows.getCount() == 2));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        packs.finish();
        // Delivers the coupon screen's result code and intent to the detail screen as its activity
        // result.
        shadowOf(d).receiveResult(pick.intent, shadowOf(packs).getResultCode(), shadowOf(packs).getResultIntent());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(d).contains("你使用了50.00元投资红包")));

        ((CheckBox) d.findViewById(R.id.agreement_authorization_check)).setChecked(true);
        d.findViewById(R.id.investing_bt).performClick();
        PopupWindow sure = popup(d, "sureInvestmentPopuwindow");
        assertTrue(AppRun.idleUntil(sure::isShowing));
        // Captured before confirming, so the quoted interest can be compared with what the server
        // records.
        String quoted = AppRun.texts(sure.getContentView());
        sure.getContentView().findViewById(R.id.sure_bn).performClick();
        assertTrue(AppRun.idleUntil(d::isFinishing));

        Store st = server.store();
        // Only the 10000 typed leaves the balance: 50000 − 10000 = 40000.
        assertEquals(40000, Store.num(st.user("10001"), "userBalance"), 0.001);
        // 90000 invested before + 10000 typed + 50 red packet = 100050.
        assertEquals(100050, Store.num(st.find("products", "id", "501"), "investedAmount"), 0.001);
        assertEquals("used", Store.str(st.find("coupons", "id", "1"), "status"));
        // Index 1: the new investment is expected after one already recorded on bid 501.
        JsonObject inv = st.all("investments", "productRef", "501").get(1);
        // The red packet counts toward the invested amount: 10000 + 50 = 10050.
        assertEquals(10050, Store.num(inv, "amount"), 0.001);
        // the interest recorded is the one quoted before the bid
        assertTrue(quoted, quoted.contains(String.format("%.2f元", Store.num(inv, "pendingInterest"))));
    }

    @Test
    public void tooSmallAnAmountAndAShortBalanceStopBeforeTheBid() throws Exception {
        BackendServer server = AppRun.server();
        BidDetailsExpenseActivity d = borrow101().get();
        EditText money = (EditText) d.findViewById(R.id.money_edt);

        money.setText("50");
        d.findViewById(R.id.investing_bt).performClick();
        // 50 is below the 100 minimum and is refused by a toast, with no dialog.
        assertEquals("最少投标100.0元", ShadowToast.getTextOfLatestToast());

        money.setText("30000");
        d.findViewById(R.id.investing_bt).performClick();
        // 30000 is more than the 20000 available, so a dialog about the short balance appears
        // instead of the confirm popup.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足")));
        // Neither attempt touched the store: balance 20000, bid invested 12000 as seeded.
        assertEquals(20000, Store.num(server.store().user("10003"), "userBalance"), 0.001);
        assertEquals(12000, Store.num(server.store().find("products", "id", "101"), "investedAmount"), 0.001);
    }

    @Test
    public void leavingBeforeTheSuccessNoteClosesKeepsTheAppRunning() throws Exception {
        BackendServer server = AppRun.server();
        ActivityController<BidDetailsExpenseActivity> c = borrow101();
        BidDetailsExpenseActivity d = c.get();
        ((EditText) d.findViewById(R.id.money_edt)).setText("1000");
        d.findViewById(R.id.investing_bt).performClick();
        PopupWindow sure = popup(d, "sureInvestmentPopuwindow");
        assertTrue(AppRun.idleUntil(sure::isShowing));
        sure.getContentView().findViewById(R.id.sure_bn).performClick();
        PopupWindow done = popup(d, "succeedPopupwindow");
        assertTrue(AppRun.idleUntil(done::isShowing));
        // The screen is destroyed while the success note still shows; idling 3 s lets its 2.5 s
        // delay run out against a destroyed screen.
        c.pause().stop().destroy(); // the user leaves at once; the note's 2.5 s then pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reaching this check means the late callback threw nothing; the 1000 bid still went
        // through: 20000 − 1000 = 19000.
        assertEquals(19000, Store.num(server.store().user("10003"), "userBalance"), 0.001);
    }

    /** Borrow 101's detail as a plan's underlying borrow opens it, for user 10003, with the agreement ticked. */
    private static ActivityController<BidDetailsExpenseActivity> borrow101() {
        Flow.start();
        Flow.login("10003", "13700137000");
        // borrowId picks the borrow, product_id the plan that the borrow sits under.
        Intent it = new Intent().putExtra("borrowId", "101").putExtra("product_id", "1");
        // The component is set by name under the app's package so the intent names the detail
        // screen as a real launch would.
        it.setClassName("com.zentatix", BidDetailsExpenseActivity.class.getName());
        ActivityController<BidDetailsExpenseActivity> c = Robolectric.buildActivity(BidDetailsExpenseActivity.class, it).setup();
        BidDetailsExpenseActivity d = c.get();
        // Waits for the balance reply before ticking the agreement, so the screen is loaded when
        // the caller starts typing.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(d).contains("可用余额:20000.00元")));
        ((CheckBox) d.findViewById(R.id.agreement_authorization_check)).setChecked(true);
        return c;
    }

    /**
     * Reads the named private PopupWindow field from the fragment in the first container;
     * reflection throws if that fragment has no such field.
     */
    static PopupWindow popup(android.support.v4.app.FragmentActivity a, String field) throws Exception {
        Fragment front = a.getSupportFragmentManager().findFragmentById(R.id.first);
        java.lang.reflect.Field f = front.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(front);
    }
}
