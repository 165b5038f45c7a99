/*
 * Checks the main screen's account tab after login. It covers the figures shown for a user with
 * accounts, the message count that shows again after switching tabs, and the screen each entry
 * starts. It also checks the depository-activation popup an older user is offered. Entries are
 * tried one after another on the same main screen, since tap only reads the intent each one
 * starts.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.AccountSecurityActivity;
import com.zentatix.activity.BackPaymentPlanActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.DepositoryAccountTwoActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MessageCenterActivity;
import com.zentatix.activity.PersonSetActivity;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;
import com.zentatix.activity.mine.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    @Test
    public void afterLoginTheTabShowsTheUsersFiguresAndEachEntryOpensItsScreen() throws Exception {
        AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13800138000");
        String seen = AppRun.texts(home);
        // Each expected text must appear among the tab's texts; the failure message names the
        // missing text and shows everything seen.
        for (String s : new String[]{"138****8000", "50000.00", "66360.00", "280.00", "V2", "粽币：120个", "已绑定", "最高可补贴88元"}) {
            assertTrue(s + " in " + seen, seen.contains(s));
        }
        // the unread count (OPT 244) is asked for each time the tab shows again
        AppRun.click(home, "首页");
        AppRun.click(home, "我的");
        // The count view becomes visible once the reply to that request arrives.
        assertTrue(AppRun.idleUntil(() -> home.findViewById(R.id.tv_message_num).isShown()));

        // Each row gives a view id, the screen class it must start, and the url ending expected
        // for web screens, or null when no url is checked.
        Object[][] entries = {
                {R.id.fl_message, MessageCenterActivity.class, null},
                {R.id.iv_setting, AccountSecurityActivity.class, null},
                {R.id.iv_avatar, PersonSetActivity.class, null},
                {R.id.tv_vip, BaseWebActivity.class, "#/vip"},
                {R.id.tv_currency, BaseWebActivity.class, "#/myZongCoin"},
                {R.id.assets_ll, QueryDetailedActivity.class, null},
                {R.id.tv_investment, RegularInvestMainActivity.class, null},
                {R.id.tv_payback_plan, BackPaymentPlanActivity.class, null},
                {R.id.tv_trading_record, BaseWebActivity.class, "#/account/dealRecord"},
                {R.id.tv_welfare, BaseWebActivity.class, "#/coupon"},
                {R.id.tv_invitation, BaseWebActivity.class, "/activity/invite/?spreadCode=ZX10001"},
                {R.id.tv_sign_in, BaseWebActivity.class, "/activity/sign/"},
                {R.id.tv_contact_us, ContactUsActivity.class, null},
                {R.id.bt_financial, TopupAndWithdrawalActivity.class, null},
                {R.id.tv_bank_card, BaseWebActivity.class, "/wechat/home/bankManage?"},
        };
        for (Object[] e : entries) {
            Intent it = AccountSteps.tap(home, (Integer) e[0]);
            assertEquals(String.valueOf(it), ((Class<?>) e[1]).getName(), AccountSteps.screen(it));
            if (e[2] != null) {
                // endsWith ignores the server root; the invitation url must carry the user's
                // spread code ZX10001.
                assertTrue(it.getStringExtra("url"), it.getStringExtra("url").endsWith((String) e[2]));
            }
        }
    }

    @Test
    public void anOldUserIsOfferedToActivateTheDepositoryAccount() throws Exception {
        AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13600136000");
        // the logged-out home's advert may still be the latest popup until the account's reply comes
        assertTrue(AppRun.idleUntil(() -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.btn_old_open) != null));
        // The popup's old-user button leads to DepositoryAccountTwoActivity.
        popup().getContentView().findViewById(R.id.btn_old_open).performClick();
        assertEquals(DepositoryAccountTwoActivity.class.getName(), AccountSteps.screen(AccountSteps.started(home)));
    }

    /**
     * The latest popup shown anywhere in the application; it is read afresh on each call because
     * it changes as replies arrive.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
