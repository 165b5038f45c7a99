/*
 * Opens each of the older account screens for a logged-in user and checks that a text from that
 * screen's server reply shows, which exercises each screen's call and its parsing of the reply.
 * olderAccountTab adds AccountFragmentChange01 to the main screen's content frame and waits for
 * its data. The local open helper starts a screen by Intent and adds the billId extra only when
 * one is given. The setup screen's rows must start the password screens, and its exit button must
 * log the user out. A second case taps the balance query and waits for a popup that shows the
 * available balance.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.AccountSetupActivity;
import com.zentatix.activity.AlterTranpwActivity;
import com.zentatix.activity.AlterloginpwActivity;
import com.zentatix.activity.BillActivity;
import com.zentatix.activity.CollectingBillActivity;
import com.zentatix.activity.ContactUsIndependentActivity;
import com.zentatix.activity.CurrentBillActivity;
import com.zentatix.activity.CurrentBorrowDetail;
import com.zentatix.activity.DealRecordActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MessageListActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.SettingTradingActivity;
import com.zentatix.activity.ShowIncomeActivity;
import com.zentatix.fragment.AccountFragmentChange01;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older versions of the account screens, opened for a logged-in user: each gets its server data. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    @Test
    public void theOlderScreensOpenWithTheirCallsAnswered() throws Exception {
        MainActivityChange home = olderAccountTab();
        // The older tab's transaction-records row must start the bill record screen; only the
        // started class is checked, not its content.
        assertEquals(MyMyBillRecordActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(home, R.id.ransaction_records02)));

        shows(open(home, MessageListActivity.class, null), "红包到账");
        shows(open(home, ContactUsIndependentActivity.class, null), "示例市示例区示例路1号");
        shows(open(home, BillActivity.class, null), "消费贷-教育分期 第1期");
        shows(open(home, DealRecordActivity.class, null), "回款利息");
        // The collecting bills are checked on the list adapter's items through hasBill, not on the
        // shown texts.
        CollectingBillActivity collecting = open(home, CollectingBillActivity.class, null);
        android.widget.ListView rows = AppRun.find(collecting, android.widget.ListView.class);
        assertTrue(AppRun.idleUntil(() -> hasBill(rows, "消费贷-教育分期 第1期")));
        // Bill "1" is passed as the "billId" extra, and its amount must appear with its unit.
        shows(open(home, CurrentBillActivity.class, "1"), "10200.00 元");
        shows(open(home, ShowIncomeActivity.class, null), "13800138000的累积收益");
        // No screen text is checked here; the expected result is only the latest toast naming
        // borrow id 1.
        open(home, CurrentBorrowDetail.class, "1");
        assertTrue(AppRun.idleUntil(() -> "借款不存在 id:1".equals(ShadowToast.getTextOfLatestToast())));

        AccountSetupActivity setup = open(home, AccountSetupActivity.class, null);
        assertEquals(AlterloginpwActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(setup, R.id.login_password)));
        assertEquals(SettingTradingActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(setup, R.id.setting_pay_password)));
        assertEquals(AlterTranpwActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(setup, R.id.pay_password)));
        // Exit must clear the logged-in state of the application's user_2 and finish the setup
        // screen.
        setup.findViewById(R.id.button_exit).performClick();
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theOlderAccountTabShowsTheDepositoryBalanceOnTap() throws Exception {
        MainActivityChange home = olderAccountTab();
        home.findViewById(R.id.query_account).performClick();
        assertTrue(AppRun.idleUntil(() -> {
            // The popup is looked up through the application's shadow, so any popup the tab shows
            // is found without a reference to it.
            android.widget.PopupWindow p = org.robolectric.Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && AppRun.texts(p.getContentView()).contains("可用余额");
        }));
    }

    /** A logged-in user's main screen with the older account tab in the place of the current one, its data shown. */
    private static MainActivityChange olderAccountTab() throws Exception {
        AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13800138000");
        // commitNow adds the fragment synchronously, so its views exist before the wait on the
        // next line begins.
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, new AccountFragmentChange01()).commitNow();
        // The user's name comes from the tab's server data, so seeing it means the tab has loaded.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(home).contains("张三")));
        return home;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls, String billId) {
        Intent i = new Intent(from, cls);
        if (billId != null) {
            i.putExtra("billId", billId);
        }
        // The Intent is built from the given activity, and AccountSteps.open starts it.
        return AccountSteps.open(i);
    }

    private static boolean hasBill(android.widget.ListView rows, String title) {
        // The adapter is checked again on each step; while it is null the loop does not run and
        // the method returns false, so a polling caller keeps waiting.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object o = rows.getAdapter().getItem(i);
            // Only CollectingBillData items count; items of any other type are skipped.
            if (o instanceof com.zentatix.entity.CollectingBillData && title.equals(((com.zentatix.entity.CollectingBillData) o).getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static void shows(Activity a, String text) {
        // The failure message holds the class name and every shown text, so a missing text can be
        // diagnosed from the failing assertion alone.
        assertTrue(a.getClass().getSimpleName() + ": " + AppRun.texts(a), AppRun.idleUntil(() -> AppRun.texts(a).contains(text)));
    }
}
