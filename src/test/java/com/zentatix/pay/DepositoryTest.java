/*
 * Covers opening a depository account on DepositoryAccountTwoActivity. A user without one gets a
 * popup on the account tab and confirms the prefilled name, card and masked phone. The store then
 * holds the new account number, and the success screen hands over to the risk appraisal page and
 * closes both screens. A user who already has an account sees a refusal toast, then the failure
 * screen with a call button, a retry that returns to the form and a cancel that closes both.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.AccountSuccessOrfailActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.DepositoryAccountTwoActivity;
import com.zentatix.activity.MainActivityChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DepositoryTest {

    @Test
    public void anOldUserOpensTheAccountFromThePopupThenGoesToTheAppraisal() throws Exception {
        MainActivityChange main = PayRun.accountTab("13600136000");
        // The popup appears only after the account tab has loaded, so the test waits for one to
        // exist before taking the latest.
        assertTrue(AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_old_open).performClick();
        DepositoryAccountTwoActivity two = PayRun.waitNext(main);
        // The form fills from the server, so the name is awaited before the masked card and phone
        // are checked.
        assertTrue(AppRun.texts(two), AppRun.idleUntil(() -> AppRun.texts(two).contains("王五")));
        assertTrue(AppRun.texts(two), AppRun.texts(two).contains("6217********8888") && AppRun.texts(two).contains("136****6000"));
        two.findViewById(R.id.btn_confirm).performClick();
        AccountSuccessOrfailActivity done = PayRun.waitNext(two);
        // Confirming writes the new account number onto user 10004 in the store, read back with
        // Store.str.
        assertEquals("FY6200000010004", Store.str(PayRun.server.store().user("10004"), "ipsAcctNo"));
        done.findViewById(R.id.btn_success_Investment).performClick();
        Intent risk = shadowOf(done).getNextStartedActivity();
        // The appraisal opens as BaseWebActivity with a relative url extra, not as a native
        // screen.
        assertEquals(BaseWebActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("/public/weixinNew/index.html#/riskAppraisal", risk.getStringExtra("url"));
        assertTrue(done.isFinishing() && two.isFinishing());
    }

    @Test
    public void aUserWithAnAccountIsRefusedAndMayRetryCancelOrCall() throws Exception {
        PayRun.login("13800138000");
        // The form is built directly after PayRun.login, and the refusal toast must appear before
        // any tap.
        DepositoryAccountTwoActivity two = Robolectric.buildActivity(DepositoryAccountTwoActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> "您已开通存管账户".equals(ShadowToast.getTextOfLatestToast())));
        two.findViewById(R.id.btn_confirm).performClick();
        AccountSuccessOrfailActivity fail = PayRun.waitNext(two);
        assertTrue(AppRun.texts(fail), AppRun.texts(fail).contains("开户失败(您已开通存管账户，请勿重复开户)"));
        fail.findViewById(R.id.tv_kefu).performClick();
        // The customer-service link starts an intent whose data is the tel: URI of the service
        // number.
        Intent call = shadowOf(fail).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:400-000-0000", call.getDataString());
        fail.findViewById(R.id.btn_fail_retry).performClick();
        // Retry finishes only the failure screen, leaving the form open to confirm again.
        assertTrue(fail.isFinishing() && !two.isFinishing());
        two.findViewById(R.id.btn_confirm).performClick();
        AccountSuccessOrfailActivity again = PayRun.waitNext(two);
        again.findViewById(R.id.btn_fail_cancel).performClick();
        // Cancel finishes the failure screen and the form together.
        assertTrue(again.isFinishing() && two.isFinishing());
    }
}
