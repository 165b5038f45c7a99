package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.RechargeFailActivity;
import com.zentatix.activity.RechargeSuccessActivity;
import com.zentatix.activity.ShangHaiBankRechargeActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** Types the amount, confirms, sends the SMS code in CustomDialog and submits the code; returns the dialog. */
    static Dialog recharge(ShangHaiBankRechargeActivity r, BackendServer s, String userId, String amount, boolean rightCode) {
        Dialog d = codeTyped(r, s, userId, amount, rightCode);
        d.findViewById(R.id.submit).performClick();
        return d;
    }

    /** Up to the code typed in the code dialog, not yet submitted. */
    private static Dialog codeTyped(ShangHaiBankRechargeActivity r, BackendServer s, String userId, String amount, boolean rightCode) {
        ((EditText) r.findViewById(R.id.edt_amount)).setText(amount);
        r.findViewById(R.id.btn_sure).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        int orders = s.store().all("payOrders", "userId", userId).size();
        d.findViewById(R.id.btn_send).performClick();
        // the server made the order, and the screen has its reply (the loading dialog closes and the order number is kept)
        assertTrue("code sent", AppRun.idleUntil(() -> s.store().all("payOrders", "userId", userId).size() > orders && !otherDialogShows(d)));
        List<JsonObject> all = s.store().all("payOrders", "userId", userId);
        String code = Store.str(all.get(all.size() - 1), "code");
        ((EditText) d.findViewById(R.id.et_code)).setText(rightCode ? code : code.equals("1111") ? "2222" : "1111");
        AppRun.idleUntil(() -> true);
        return d;
    }

    private static boolean otherDialogShows(Dialog d) {
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            if (x != d && x.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rechargeFromTheAccountTabAddsToTheBalance() throws Exception {
        MainActivityChange main = PayRun.accountTab("13800138000");
        // the tab passes the balance it shows on to the recharge screen: wait for the account reply
        assertTrue(AppRun.texts(main), AppRun.idleUntil(() -> "50000.00".equals(((TextView) main.findViewById(R.id.tv_balance_sum)).getText().toString())));
        main.findViewById(R.id.bt_financial).performClick();
        TopupAndWithdrawalActivity topup = PayRun.waitNext(main);
        assertEquals("50000.00", ((TextView) topup.findViewById(R.id.tv_balance_num)).getText().toString());
        topup.findViewById(R.id.btn_recharge).performClick();
        ShangHaiBankRechargeActivity r = PayRun.waitNext(topup);
        assertTrue(AppRun.texts(r), AppRun.idleUntil(() -> AppRun.texts(r).contains("单笔限额5万元，单日限额5万元")));
        String texts = AppRun.texts(r);
        assertTrue(texts, texts.contains("中国工商银行") && texts.contains("6222 **** **** **** 4567") && texts.contains("可用余额50000.00元"));
        Dialog d = recharge(r, PayRun.server, "10001", "1000", true);
        assertEquals("13800138000", ((EditText) d.findViewById(R.id.et_phone)).getText().toString());
        RechargeSuccessActivity ok = PayRun.waitNext(r);
        assertNotNull(ok);
        assertTrue(AppRun.texts(ok), AppRun.texts(ok).contains("51000.00"));
        assertEquals(51000.0, Store.num(PayRun.server.store().user("10001"), "userBalance"), 0.001);
    }

    @Test
    public void mistakesAreRefused() throws Exception {
        BackendServer s = PayRun.login("13800138000");
        ShangHaiBankRechargeActivity r = Robolectric.buildActivity(ShangHaiBankRechargeActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(r).contains("单笔限额")));
        // under 100: a toast, no code dialog
        ((EditText) r.findViewById(R.id.edt_amount)).setText("50");
        r.findViewById(R.id.btn_sure).performClick();
        assertEquals("充值金额不能小于100", ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof com.zentatix.utils.CustomDialog));
        // a wrong SMS code: the failure screen with the bank's reason, the balance as it was
        recharge(r, s, "10001", "1000", false);
        RechargeFailActivity fail = PayRun.waitNext(r);
        assertTrue(AppRun.texts(fail), AppRun.texts(fail).contains("短信验证码错误"));
        // over the bank's single limit: the limit dialog, still on the screen
        // the code goes again to the card's phone, as the first one did
        assertEquals("13800138000", ((EditText) recharge(r, s, "10001", "60000", true).findViewById(R.id.et_phone)).getText().toString());
        assertTrue(AppRun.idleUntil(() -> AppRun.texts((android.app.Activity) r).length() > 0
                && ShadowDialog.getLatestDialog() instanceof com.zentatix.utils.PromptingDialog));
        assertEquals(50000.0, Store.num(s.store().user("10001"), "userBalance"), 0.001);
    }

    @Test
    public void aCodeIsStillTakenAfterTheResendCountdownEnds() throws Exception {
        BackendServer s = PayRun.login("13800138000");
        ShangHaiBankRechargeActivity r = Robolectric.buildActivity(ShangHaiBankRechargeActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(r).contains("单笔限额")));
        Dialog d = codeTyped(r, s, "10001", "1000", true);
        // the user types the code only after the minute's countdown, when the button offers to send again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", ((TextView) d.findViewById(R.id.btn_send)).getText().toString());
        d.findViewById(R.id.submit).performClick();
        RechargeSuccessActivity ok = PayRun.waitNext(r);
        assertNotNull(ok);
        assertEquals(51000.0, Store.num(s.store().user("10001"), "userBalance"), 0.001);
    }
}
