/*
 * Robolectric tests check the detail screen for each kind of holding. MineRun.holding opens it
 * from a signed-in account by phone number, page fragment and row title. A plan opens
 * RegularBasisDetailActivity, whose claims list and received-payments screen are checked too. A
 * consumer loan opens RegularConsumptionActivity, and a car loan still raising money opens
 * RegularCarScatteredActivity. Expected dates are built from the store's investTime and repayment
 * dates, and loaded reads the last URL that a contract screen's WebView loaded.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.RegularBasisDetailActivity;
import com.zentatix.activity.RegularCarScatteredActivity;
import com.zentatix.activity.RegularClaimsChangeActivity;
import com.zentatix.activity.RegularConsumptionActivity;
import com.zentatix.activity.mine.receivable.DetailsReceivableActivity;
import com.zentatix.fragment.RegularInvestMainCourseFragment;
import com.zentatix.fragment.RegularInvestMainHoldFragment;
import com.zentatix.webview.AgreementWebViewActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a holding's detail by its product. */
@RunWith(RobolectricTestRunner.class)
public class HoldingDetailTest {

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
    }

    @Test
    public void planDetailWithItsClaimsContractsAndReceivedPayments() throws Exception {
        RegularBasisDetailActivity plan = MineRun.holding("13800138000", RegularInvestMainHoldFragment.class, "优选计划-3月期");
        // The expected dates are taken from the join day: the next day and the day three months
        // later. For example, a holding joined on the 10th gives the 11th, and the 10th three
        // months on.
        LocalDate joined = AppRun.day("investments", "70001", "investTime");
        assertTrue(AppRun.texts(plan), MineRun.shows(plan, "优选计划-3月期", "10000.00", "200.00", joined.toString(), joined.plusDays(1).toString(),
                joined.plusMonths(3).toString(), "加入时间:" + AppRun.stored("investments", "70001", "investTime")));

        RegularClaimsChangeActivity claims = MineRun.tap(plan, R.id.rl_detail);
        assertTrue(AppRun.texts(claims), MineRun.shows(claims, "10000.00", "消费贷-教育分期", "车贷宝-奥迪A4L抵押", "张**"));
        String claim = AppRun.texts(MineRun.row(claims.getWindow().getDecorView(), "消费贷-教育分期"));
        // A claim row's texts read in this order: invested amount, its label, the masked investor,
        // its label, then principal and its label.
        assertTrue(claim, claim.contains("2500.00\n投资金额\n张**\n投资人\n0.00\n本金\n"));
        // a bid still raising money has no contract yet; a lent one opens its contract
        assertFalse(MineRun.row(claims.getWindow().getDecorView(), "车贷宝-奥迪A4L抵押").findViewById(R.id.protocol_tv).isEnabled());
        MineRun.row(claims.getWindow().getDecorView(), "消费贷-教育分期").findViewById(R.id.protocol_tv).performClick();
        AgreementWebViewActivity contract = AppRun.next(claims);
        // The contract URL carries both the investment id and the bid id of the tapped claim.
        assertTrue(loaded(contract), loaded(contract).contains("/front/contract/view?investId=70001&bidId=201"));

        DetailsReceivableActivity received = MineRun.tap(plan, R.id.rl_protocol);
        // The due date is shown in the year-month-day pattern with Chinese unit characters, built
        // from repayment 1's stored date.
        String due = AppRun.day("repayments", "1", "date").format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
        assertTrue(AppRun.texts(received), MineRun.shows(received, "优选计划-3月期", "10000+200.0", "+25.0", due, "待回款"));
    }

    @Test
    public void consumerLoanDetailOpensItsContract() throws Exception {
        RegularConsumptionActivity loan = MineRun.holding("13800138000", RegularInvestMainHoldFragment.class, "消费贷-教育分期");
        // The expected end date is one year after the consumer loan's stored investTime.
        assertTrue(AppRun.texts(loan), MineRun.shows(loan, "消费贷-教育分期", "5000.00", "440.00", "8.8%", "1年", "按月付息到期还本",
                "满标复审后计息", "146.67", AppRun.day("investments", "70002", "investTime").plusYears(1).toString()));
        assertFalse("已收利息 is the interest received, not principal and interest", AppRun.texts(loan).contains("5440.00"));
        AgreementWebViewActivity contract = MineRun.tap(loan, R.id.rl_electron_contract);
        assertTrue(loaded(contract), loaded(contract).contains("/front/contract/view?investId=70002&bidId=201"));
    }

    @Test
    public void carLoanDetailShowsItsScheduleAndHasNoContractWhileRaising() throws Exception {
        // The car loan belongs to another account and sits on the exiting page, not the holding
        // page.
        RegularCarScatteredActivity car = MineRun.holding("13700137000", RegularInvestMainCourseFragment.class, "车贷宝-奥迪A4L抵押");
        assertTrue(AppRun.texts(car), MineRun.shows(car, "车贷宝-奥迪A4L抵押", "8000.00", "9.5%", "6个月", "等额本息", "2/6", "1300.00+63.33", "未收款"));
        car.findViewById(R.id.rl_protocol).performClick();
        // A holding with no contract gets a toast, and no activity is started.
        assertEquals("未分配到对应的电子协议", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MineRun.opened(car));
    }
}
