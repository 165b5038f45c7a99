/*
 * Checks the bank-card entry points for users logged in through PayRun.accountTab. The account
 * tab's card entry and the recharge screen's card button both lead to BaseWebActivity on the
 * server's bank-management page, signed with the user's id and a key. A user without a depository
 * account is sent to the account check page instead. loaded reads the URL that the web screen's
 * WebView loaded last.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BankCardManageActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.ShangHaiBankRechargeActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    static String loaded(BaseWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
    }

    @Test
    public void theCardShowsAndItsPageOpensWithTheUsersKey() throws Exception {
        MainActivityChange main = PayRun.accountTab("13700137000");
        // the account tab's bank card entry: the bank's card page, signed for the user
        main.findViewById(R.id.tv_bank_card).performClick();
        BaseWebActivity page = PayRun.waitNext(main);
        String url = loaded(page);
        // The key changes from run to run, so only the part up to key= and the fixed client and
        // appCode suffix are compared; id 10003 is this user's id.
        assertTrue(url, url.startsWith(PayRun.server.root() + "/wechat/home/bankManage?&showin=app&id=10003&key=") && url.endsWith("&client=2&appCode=1"));
        String cookie = CookieManager.getInstance().getCookie(url);
        // The web page depends on cookies set for that URL: a session, a sign equal to the user
        // id, and the user's phone.
        assertTrue(cookie, cookie.contains("SP2P_SESSION=") && cookie.contains("sign=10003") && cookie.contains("_phone=13700137000"));
        // Fetching the same signed URL from the server must return the user's bank name with the
        // masked card number.
        assertTrue(PayRun.http(url, null).contains("招商银行 6225***********4321"));
        // the recharge screen's card button: BankCardManageActivity, and its change button, the same page
        main.findViewById(R.id.bt_financial).performClick();
        TopupAndWithdrawalActivity topup = PayRun.waitNext(main);
        topup.findViewById(R.id.btn_recharge).performClick();
        ShangHaiBankRechargeActivity r = PayRun.waitNext(topup);
        r.findViewById(R.id.bank_car).performClick();
        BankCardManageActivity cards = PayRun.waitNext(r);
        // The native card screen shows the number split into groups of four, unlike the web page's
        // single masked run.
        assertTrue(AppRun.texts(cards), AppRun.idleUntil(() -> AppRun.texts(cards).contains("招商银行")
                && AppRun.texts(cards).contains("6225 **** **** **** 4321")));
        cards.findViewById(R.id.btn_modify_bank_card).performClick();
        BaseWebActivity change = PayRun.waitNext(cards);
        // The change button leads to the same bank-management page, signed for the same user.
        assertTrue(loaded(change).startsWith(PayRun.server.root() + "/wechat/home/bankManage?&showin=app&id=10003&key="));
    }

    @Test
    public void withoutADepositoryAccountTheCardEntryOpensTheAccountCheck() throws Exception {
        MainActivityChange main = PayRun.accountTab("13900139000");
        main.findViewById(R.id.tv_bank_card).performClick();
        BaseWebActivity page = PayRun.waitNext(main);
        // For this user the id is 10002 and the page is the depository account check rather than
        // bank management.
        assertTrue(loaded(page), loaded(page).startsWith(PayRun.server.root() + "/front/account/checkFyBank?tpl=0&showin=app&id=10002&key="));
    }
}
