/*
 * Runs two more money flows under Robolectric, each after a PayRun login: the native account
 * form's bank, province and city choosers, driven one step at a time without pausing or restarting
 * the form, and the older web recharge screen's signed page and its close bridge.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.ChoiceBankActivity;
import com.zentatix.activity.ChoiceCityActivity;
import com.zentatix.activity.ChoiceProvinceActivity;
import com.zentatix.activity.DepositoryAccountOneActivity;
import com.zentatix.activity.RechargeWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    @Test
    public void nativeAccountFormChoosesBankProvinceAndCity() throws Exception {
        PayRun.login("13900139000");
        DepositoryAccountOneActivity form = Robolectric.buildActivity(DepositoryAccountOneActivity.class).setup().get();
        form.findViewById(R.id.tv_choice_bank).performClick();
        ChoiceBankActivity banks = PayRun.waitNext(form);
        // scrollTo reports whether the named bank came into view, which also shows the list has
        // loaded before row 0 is clicked.
        assertTrue(AppRun.texts(banks), AppRun.scrollTo(banks, "中国建设银行"));
        RecyclerView bl = banks.findViewById(R.id.recyclerBankChoice);
        bl.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chosen bank is kept on the application object, so its ID is read there; row 0 gives
        // 0102.
        assertEquals("0102", BaseApplication.getInstance().getBankInfo().getID());
        form.findViewById(R.id.tv_choice_province_city).performClick();
        ChoiceProvinceActivity prov = PayRun.waitNext(form);
        assertTrue(AppRun.texts(prov), AppRun.idleUntil(() -> AppRun.texts(prov).contains("广东省")));
        RecyclerView pl = prov.findViewById(R.id.recyclerProvinceChoice);
        // Row 2 is clicked without another wait because the check above already waited for the
        // province list to show.
        pl.findViewHolderForAdapterPosition(2).itemView.performClick();
        ChoiceCityActivity city = PayRun.waitNext(prov);
        assertTrue(AppRun.texts(city), AppRun.idleUntil(() -> AppRun.texts(city).contains("深圳市")));
    }

    @Test
    public void oldWebRechargeLoadsTheSignedPage() throws Exception {
        PayRun.login("13800138000");
        RechargeWebActivity r = Robolectric.buildActivity(RechargeWebActivity.class).setup().get();
        WebView web = r.findViewById(R.id.mianWebview);
        // Only the prefix up to key= is compared, because the key value is not fixed by the test.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
                PayRun.server.root() + "/wechat/home/recharge?showin=app&id=10001&key="));
        // The page's close bridge finishes the recharge screen.
        PayRun.js(web, "hzedWebview", "clickOnAndroid");
        assertTrue(r.isFinishing());
    }
}
