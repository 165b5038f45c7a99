/*
 * Drives the withdrawal flow through the bank's web page, checking the shown balance, the fee
 * quote, the amount checks and the bridge calls that close the screens. The first test posts the
 * bank page's form over HTTP as its browser would, then checks the server's stored balance. The
 * second only fires the page's bridge calls, so the stored balance stays as seeded. Each test sets
 * the payment object's workdays before the screen loads, and the fee quoted depends on that
 * setting.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.ShanghaiBankWithdrawalActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;
import com.zentatix.webview.SHBankwithdrawalWevViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    @Test
    public void wholeBalanceOnANonWorkdayGoesThroughTheBankPage() throws Exception {
        MainActivityChange main = PayRun.accountTab("13700137000");
        // Written before the withdrawal screen opens, since that screen is expected to show the
        // whole-balance option and the percentage fee on the strength of it.
        PayRun.server.store().obj("payment").addProperty("workdays", "");
        main.findViewById(R.id.bt_financial).performClick();
        TopupAndWithdrawalActivity topup = PayRun.waitNext(main);
        topup.findViewById(R.id.btn_withdrawal).performClick();
        ShanghaiBankWithdrawalActivity w = PayRun.waitNext(topup);
        // Both parts are polled together because the balance text and the whole-balance row both
        // depend on the screen's replies.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(w).contains("可用余额20000.00元")
                && w.findViewById(R.id.rl_isSelect).getVisibility() == View.VISIBLE));
        assertTrue(AppRun.texts(w), AppRun.texts(w).contains("招商银行") && AppRun.texts(w).contains("6225 **** **** **** 4321"));
        // Tapping the whole-balance row fills the amount field with the full available balance.
        w.findViewById(R.id.rl_select_control).performClick();
        assertEquals("20000.00", ((EditText) w.findViewById(R.id.edt_amount)).getText().toString());
        // the fee comes a second after the last edit: 2.00 plus 0.1% for a non-workday withdrawal
        assertTrue(AppRun.texts(w), AppRun.idleUntil(() -> ((TextView) w.findViewById(R.id.textView4)).getText().toString().equals("手续费22.00元")));
        w.findViewById(R.id.btn_sure).performClick();
        SHBankwithdrawalWevViewActivity bank = PayRun.waitNext(w);
        WebView web = bank.findViewById(R.id.mianWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address carries user 10003, the full amount and the card number whose masked
        // form was shown above.
        assertTrue(url, url.startsWith(PayRun.server.root() + "/wechat/home/appConfirmWithdraw?") && url.contains("id=10003")
                && url.contains("withdrawMoney=20000.00") && url.contains("bankId=6225880200007654321") && url.contains("isWithdrawals=true"));
        // the bank's page, as its browser shows it; the user enters the trade password and confirms
        String page = PayRun.http(url, null);
        assertTrue(page, page.contains("手续费：22.00元"));
        // Keeps only the markup inside the form, so the pair search below cannot pick up fields
        // from elsewhere on the page.
        String form = page.replaceAll("(?s).*?<form[^>]*>(.*)</form>.*", "$1");
        StringBuilder post = new StringBuilder("payPassword=123456");
        // Each name/value pair inside the form is appended after the password; values are
        // URL-encoded, names are used as they stand.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
        while (m.find()) {
            post.append('&').append(m.group(1)).append('=').append(java.net.URLEncoder.encode(m.group(2), "UTF-8"));
        }
        String result = PayRun.http(PayRun.server.root() + "/wechat/home/doWithdraw", post.toString());
        // The reply page carries the bridge call that leads to the bill records, which the test
        // then fires itself.
        assertTrue(result, result.contains("investRecord.clickOnAndroid()"));
        // The whole 20000.00 leaves the stored balance.
        assertEquals(0.0, Store.num(PayRun.server.store().user("10003"), "userBalance"), 0.001);
        PayRun.js(web, "investRecord", "clickOnAndroid");
        // The bill-record bridge call closes both the bank page and the withdrawal screen beneath
        // it.
        assertTrue(bank.isFinishing() && w.isFinishing());
        assertEquals(MyMyBillRecordActivity.class.getName(), shadowOf(bank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mistakesAreRefusedAndTheBankPageCloses() throws Exception {
        PayRun.login("13800138000");
        PayRun.server.store().obj("payment").addProperty("workdays", "1234567");
        // Built on its own rather than reached from the account tab; user 10001 has 50000.00
        // available.
        ShanghaiBankWithdrawalActivity w = Robolectric.buildActivity(ShanghaiBankWithdrawalActivity.class).setup().get();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(w).contains("可用余额50000.00元")));
        // The whole-balance row stays hidden under this workdays setting.
        assertEquals(View.GONE, w.findViewById(R.id.rl_isSelect).getVisibility());
        EditText amount = w.findViewById(R.id.edt_amount);
        amount.setText("50");
        w.findViewById(R.id.btn_sure).performClick();
        // 50 is refused before any request, as below the 100 minimum.
        assertEquals("提现金额不能小于100", ShadowToast.getTextOfLatestToast());
        amount.setText("60000");
        w.findViewById(R.id.btn_sure).performClick();
        // 60000 is refused as more than the 50000 available.
        assertEquals("提现金额不能大于可用金额", ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        // For 500 the quote is the flat 2.00 alone; a 0.1% part would have made it 2.50.
        assertTrue(AppRun.idleUntil(() -> ((TextView) w.findViewById(R.id.textView4)).getText().toString().equals("手续费2.00元")));
        w.findViewById(R.id.btn_sure).performClick();
        SHBankwithdrawalWevViewActivity bank = PayRun.waitNext(w);
        WebView web = bank.findViewById(R.id.mianWebview);
        PayRun.js(web, "withdraw", "clickOnAndroid");
        // The withdraw bridge call closes only the bank page and leaves the withdrawal screen
        // open.
        assertTrue(bank.isFinishing() && !w.isFinishing());
        PayRun.js(web, "closePage", "clickOnAndroid");
        assertTrue(w.isFinishing());
        // No form was posted, so the balance is still the seeded 50000.
        assertEquals(50000.0, Store.num(PayRun.server.store().user("10001"), "userBalance"), 0.001);
    }
}
