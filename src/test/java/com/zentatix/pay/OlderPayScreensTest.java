/*
 * Drives the older money screens under Robolectric, each test first logging a user in through
 * PayRun so that the screens' requests reach the server PayRun keeps. The card-change test fills
 * the confirm form through the choose helper, which opens the bank, province and city choosers in
 * turn and brings the form back through its controller. It then checks both the screens and the
 * card row the server stored. The same test then opens card settings, the withdrawal page, the
 * bank list, two plain screens and two popup windows, one after another. The account test reuses
 * choose on the native account form and checks the account number written to the user's record.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.AccountSuccessOrfailActivity;
import com.zentatix.activity.BankCardManageActivity;
import com.zentatix.activity.ChoiceBankActivity;
import com.zentatix.activity.ChoiceCityActivity;
import com.zentatix.activity.ChoiceProvinceActivity;
import com.zentatix.activity.ChooseBankActivity;
import com.zentatix.activity.CreditSetActivity;
import com.zentatix.activity.DepositoryAccountOneActivity;
import com.zentatix.activity.ModifyBankCardActivity;
import com.zentatix.activity.ModifyBankCardConfirmActivity;
import com.zentatix.activity.ModifyBankCardSuccessOrfailActivity;
import com.zentatix.activity.QuestPopupwindow;
import com.zentatix.activity.RealAuthenticationPopupwindow;
import com.zentatix.activity.RechargeActivity;
import com.zentatix.activity.WaitResultActivity;
import com.zentatix.activity.WithdrawalWebActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Store;

/** The older screens of the money area, each opened as its host (or, with none left, its own code) implies. */
@RunWith(RobolectricTestRunner.class)
public class OlderPayScreensTest {

    /** Picks the bank row, then the province and city rows on the chooser screens the form opens; the form comes back through onRestart. */
    private static void choose(ActivityController<? extends Activity> c, int bank, int prov, int city) throws Exception {
        Activity form = c.get();
        form.findViewById(R.id.tv_choice_bank).performClick();
        // The form is paused and stopped while the chooser covers it, so the restart().resume()
        // below follows the lifecycle order of a real return from a covering screen.
        c.pause().stop();
        ChoiceBankActivity banks = PayRun.waitNext(form);
        RecyclerView bl = banks.findViewById(R.id.recyclerBankChoice);
        // A row has a view holder only once the list has laid it out, so the loop runs the app
        // until the wanted position is bound and the click below finds a row.
        AppRun.idleUntil(() -> bl.findViewHolderForAdapterPosition(bank) != null);
        bl.findViewHolderForAdapterPosition(bank).itemView.performClick();
        // The form comes back to the front before it opens the second chooser.
        c.restart().resume();
        form.findViewById(R.id.tv_choice_province_city).performClick();
        c.pause().stop();
        ChoiceProvinceActivity p = PayRun.waitNext(form);
        RecyclerView pl = p.findViewById(R.id.recyclerProvinceChoice);
        AppRun.idleUntil(() -> pl.findViewHolderForAdapterPosition(prov) != null);
        pl.findViewHolderForAdapterPosition(prov).itemView.performClick();
        // The city chooser is started by the province screen, not by the form, so waitNext watches
        // p here.
        ChoiceCityActivity ci = PayRun.waitNext(p);
        RecyclerView cl = ci.findViewById(R.id.recyclerCityChoice);
        AppRun.idleUntil(() -> cl.findViewHolderForAdapterPosition(city) != null);
        cl.findViewHolderForAdapterPosition(city).itemView.performClick();
        // Picking a city leaves both choosers finishing, which is when the form should be showing
        // again.
        assertTrue(ci.isFinishing() && p.isFinishing());
        c.restart().resume();
        // One idle pass with an always-true condition lets main-thread work queued by the resume
        // run before the caller reads the form.
        AppRun.idleUntil(() -> true);
    }

    /**
     * The parts of this test share only the login and the server's stored data; card settings, for
     * one, show the card the confirm form saved earlier.
     */
    @Test
    public void oldCardScreensChangeTheCardAndShowItsData() throws Exception {
        PayRun.login("13800138000");
        // No click is needed: opening the card-change screen starts the bank chooser by itself,
        // which is all this part checks before closing it.
        ModifyBankCardActivity modify = Robolectric.buildActivity(ModifyBankCardActivity.class).setup().get();
        assertTrue(PayRun.waitNext(modify) instanceof ChoiceBankActivity);
        modify.finish();

        ActivityController<ModifyBankCardConfirmActivity> c = Robolectric.buildActivity(ModifyBankCardConfirmActivity.class).setup();
        ModifyBankCardConfirmActivity confirm = c.get();
        // Positions count from zero, so 1, 2 and 1 pick the second bank, the third province and
        // the second city in list order.
        choose(c, 1, 2, 1);
        assertTrue("the form stays open under the choosers", !confirm.isFinishing());
        // The full screen text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(AppRun.texts(confirm), AppRun.texts(confirm).contains("中国农业银行") && AppRun.texts(confirm).contains("广东省 深圳市"));
        ((EditText) confirm.findViewById(R.id.tv_name)).setText("张三");
        ((EditText) confirm.findViewById(R.id.tv_id_num)).setText("110101199001011234");
        ((EditText) confirm.findViewById(R.id.et_bank_card)).setText("6228480000001111");
        // Confirming sends the typed name, ID number and card number with the chosen bank and
        // city; the result screen opens after the server replies.
        confirm.findViewById(R.id.btn_confirm).performClick();
        ModifyBankCardSuccessOrfailActivity done = PayRun.waitNext(confirm);
        assertTrue(AppRun.texts(done), AppRun.texts(done).contains("银行卡更换成功"));
        // The saved card row for user 10001 is read three times, one field each, and the values
        // are joined with spaces, so a single assertEquals checks bank type, card number and city
        // number in that order.
        assertEquals("0103 6228480000001111 5840", String.join(" ", Arrays.asList(
                Store.str(PayRun.server.store().find("bankCards", "userId", "10001"), "bankType"),
                Store.str(PayRun.server.store().find("bankCards", "userId", "10001"), "cardNo"),
                Store.str(PayRun.server.store().find("bankCards", "userId", "10001"), "city_num"))));
        // Confirming on the result screen finishes both it and the form beneath it.
        done.findViewById(R.id.btn_success_confirm).performClick();
        assertTrue(done.isFinishing() && confirm.isFinishing());

        CreditSetActivity set = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
        // contains also matches a display with more digits after the final 1, so only the first
        // four digits and the start of the last group are checked.
        assertTrue(AppRun.texts(set), AppRun.idleUntil(() -> AppRun.texts(set).contains("6228 **** **** **** 1")
                && AppRun.texts(set).contains("中国农业银行") && AppRun.texts(set).contains("更改银行卡")));
        set.findViewById(R.id.editor_btn).performClick();
        // The edit button's intent is taken from Robolectric's record of started activities rather
        // than launched, since only the target class matters here.
        assertEquals(BankCardManageActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        WithdrawalWebActivity w = Robolectric.buildActivity(WithdrawalWebActivity.class).setup().get();
        String url = shadowOf((WebView) w.findViewById(R.id.mianWebview)).getLastLoadedUrl();
        // The test fetches the page URL over HTTP itself, which checks that the server answers
        // that address with the user's balance.
        assertTrue(url, PayRun.http(url, null).contains("可用余额：50000.00元"));
        // Calling the bridge method as the page script would closes the withdrawal screen.
        PayRun.js(w.findViewById(R.id.mianWebview), "hzedWebview", "clickOnAndroid");
        assertTrue(w.isFinishing());

        ArrayList<String> names = new ArrayList<>(Arrays.asList("中国工商银行", "中国农业银行"));
        // The list comes from the banks extra, so the rows are exactly these two names.
        ChooseBankActivity cb = Robolectric.buildActivity(ChooseBankActivity.class,
                new Intent().putStringArrayListExtra("banks", names)).setup().get();
        assertTrue(AppRun.texts(cb).contains("中国农业银行"));
        android.widget.ListView list = cb.findViewById(R.id.credit_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Clicking position 1 returns that index as bankPosition; -1 is only the default for a
        // missing extra.
        assertEquals(1, shadowOf(cb).getResultIntent().getIntExtra("bankPosition", -1));

        // These two screens are checked only for their titles.
        assertTrue(AppRun.texts(Robolectric.buildActivity(RechargeActivity.class).setup().get()).contains("充值"));
        assertTrue(AppRun.texts(Robolectric.buildActivity(WaitResultActivity.class).setup().get()).contains("等待结果"));
        // The popup is shown over the settings window with two lines of text; its bn_text button
        // dismisses it.
        QuestPopupwindow q = new QuestPopupwindow(set, null);
        q.setContent01("可用余额 50000.00元", "冻结金额 0.00元");
        q.showAtLocation(set.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        q.getContentView().findViewById(R.id.bn_text).performClick();
        assertTrue(!q.isShowing());
        // One-element arrays let the lambda store its result and reach the popup it is handed to,
        // since a captured local must be effectively final and ra[0] is assigned only after the
        // lambda exists.
        final String[] typed = new String[1];
        final RealAuthenticationPopupwindow[] ra = new RealAuthenticationPopupwindow[1];
        ra[0] = new RealAuthenticationPopupwindow(set, v -> typed[0] = ra[0].getName() + ra[0].getNum());
        ra[0].showAtLocation(set.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ((EditText) ra[0].getContentView().findViewById(R.id.name_edit)).setText("张三");
        ((EditText) ra[0].getContentView().findViewById(R.id.num_edit)).setText("110101199001011234");
        ra[0].getContentView().findViewById(R.id.sure_text).performClick();
        // The sure button runs the listener, which joins getName() and getNum(), so the expected
        // value is the two typed strings run together.
        assertEquals("张三110101199001011234", typed[0]);
    }

    @Test
    public void nativeAccountFormOpensTheAccount() throws Exception {
        PayRun.login("13900139000");
        ActivityController<DepositoryAccountOneActivity> c = Robolectric.buildActivity(DepositoryAccountOneActivity.class).setup();
        DepositoryAccountOneActivity form = c.get();
        // Bank row 3 is the fourth in the list, while province 0 and city 0 are each the first.
        choose(c, 3, 0, 0);
        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_id_num)).setText("110101199202021234");
        ((EditText) form.findViewById(R.id.et_bank_card)).setText("6217000010002222");
        form.findViewById(R.id.btn_confirm).performClick();
        AccountSuccessOrfailActivity done = PayRun.waitNext(form);
        // Confirming opens the account on the server, which writes ipsAcctNo to user 10002's
        // record.
        assertEquals("FY6200000010002", Store.str(PayRun.server.store().user("10002"), "ipsAcctNo"));
        // false is only the default used when the result intent has no isSuccess extra.
        assertTrue(AppRun.texts(done), done.getIntent().getBooleanExtra("isSuccess", false));
    }
}
