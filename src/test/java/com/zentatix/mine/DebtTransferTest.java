/*
 * Robolectric tests cover selling a plan holding by debt transfer. From the account tab they open
 * the investments screen and read its holding page and its exiting page through MineRun.page. They
 * open the debt details from a holding's row and tick the agreement, then confirm in a popup; the
 * server's store must then hold a transferring record. The holding then moves to the exiting page
 * and shows up in the products tab's transfer zone. A second account, whose other holding is
 * already being transferred, gets a limit prompt instead of the debt screen.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsZoneActivity;
import com.zentatix.activity.DebtParticularsActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.fragment.RegularInvestMainCourseFragment;
import com.zentatix.fragment.RegularInvestMainHoldFragment;
import com.zentatix.product.Flow;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** Job 3: selling a plan holding by debt transfer. */
@RunWith(RobolectricTestRunner.class)
public class DebtTransferTest {

    @Test
    public void transferMovesTheHoldingToExitingAndIntoTheTransferZone() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        RegularInvestMainActivity mine = MineRun.tap(main, R.id.tv_investment);
        View hold = MineRun.page(mine, RegularInvestMainHoldFragment.class);
        assertTrue(MineRun.shows(hold, "优选计划-3月期"));
        MineRun.row(hold, "优选计划-3月期").findViewById(R.id.tv_debt).performClick();
        DebtParticularsActivity debt = AppRun.next(mine);
        // The screen is read only after the principal of 10000.00 is shown, which marks the detail
        // reply as applied.
        assertTrue(AppRun.texts(debt), AppRun.idleUntil(() -> AppRun.texts(debt).contains("10000.00元")));
        String shown = AppRun.texts(debt);
        assertTrue(shown, shown.contains("8.0%") && shown.contains("66.67") && shown.contains("50.00"));
        // each value under the name of what the reply holds: the term really left (invested 59 days before the
        // seed's day, for 3 months), a fee; no row stays empty
        assertTrue(shown, shown.contains("剩余期限\n1月\n") && shown.contains("转让手续费\n50.00\n") && !shown.contains("还款方式"));

        // the agreement not ticked: a reminder, nothing sent
        debt.findViewById(R.id.btn_lend).performClick();
        assertEquals("请同意阅读说明", ShadowToast.getTextOfLatestToast());
        assertNull(MineRun.popup());

        ((CheckBox) debt.findViewById(R.id.agreement_check)).setChecked(true);
        debt.findViewById(R.id.btn_lend).performClick();
        // With the agreement ticked, a confirmation popup opens and lists the 50.00 fee.
        PopupWindow sure = MineRun.popup();
        assertNotNull(sure);
        assertTrue(AppRun.texts(sure.getContentView()).contains("50.00元"));
        sure.getContentView().findViewById(R.id.callsure_bn).performClick();
        // The debt screen finishes once the server has accepted the transfer.
        assertTrue(AppRun.idleUntil(debt::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("转让申请已提交"));
        // The new transfer is found by the holding's investment id; its status must be
        // transferring, with the full 10000 principal as its amount.
        JsonObject t = MineRun.store().find("transfers", "investRef", "70001");
        assertEquals("transferring", Store.str(t, "status"));
        assertEquals(10000.0, Store.num(t, "transferAmount"), 0.001);

        // opened again from the account tab: the holding is now exiting
        RegularInvestMainActivity again = MineRun.tap(main, R.id.tv_investment);
        View course = MineRun.page(again, RegularInvestMainCourseFragment.class);
        assertTrue(AppRun.texts(course), MineRun.shows(course, "优选计划-3月期"));
        String exiting = AppRun.texts(MineRun.row(course, "优选计划-3月期"));
        // A holding that is exiting must offer neither a transfer nor a re-invest action.
        assertFalse("no transfer or re-invest on an exiting holding", exiting.contains("债权转让") || exiting.contains("续投"));
        View hold2 = MineRun.page(again, RegularInvestMainHoldFragment.class);
        assertTrue(MineRun.shows(hold2, "消费贷-教育分期"));
        // The other holding stays on the holding page, while the transferred one has left it.
        assertFalse(AppRun.texts(hold2).contains("优选计划-3月期"));

        // the transfer opens from the transfer zone with its own amount, rate and days left
        Flow.productsTab(main);
        Flow.tap(main, "转让专区");
        assertTrue(Flow.scrollTo(main, "优选计划-3月期(转让)"));
        Flow.tapRow(main, "优选计划-3月期(转让)");
        BidDetailsZoneActivity zone = AppRun.next(main);
        // The days left are counted from today to the end of the three-month term; for example, a
        // holding joined on the 1st of January ends on the 1st of April, which leaves 31 days on
        // the 1st of March.
        LocalDate end = AppRun.day("investments", "70001", "investTime").plusMonths(3);
        assertTrue(AppRun.texts(zone), MineRun.shows(zone, "10000元", "8.0%", ChronoUnit.DAYS.between(LocalDate.now(), end) + "天"));
    }

    @Test
    public void aTransferInProgressLimitsTheNextWithTheServersMessage() throws Exception {
        MainActivityChange main = MineRun.accountTab("13700137000");
        RegularInvestMainActivity mine = MineRun.tap(main, R.id.tv_investment);
        View course = MineRun.page(mine, RegularInvestMainCourseFragment.class);
        assertTrue("the holding in the transfer zone is exiting", MineRun.shows(course, "车贷宝-奥迪A4L抵押"));
        View hold = MineRun.page(mine, RegularInvestMainHoldFragment.class);
        assertTrue(MineRun.shows(hold, "优选计划-3月期"));
        MineRun.row(hold, "优选计划-3月期").findViewById(R.id.tv_debt).performClick();
        // The condition holds at once and serves only to let the tap's request be handled.
        AppRun.idleUntil(() -> true);
        // A null here means no activity was started from the investments screen.
        assertNull("no transfer screen", MineRun.opened(mine));
        PopupWindow prompt = MineRun.popup();
        assertNotNull("the limit prompt shows", prompt);
        String says = AppRun.texts(prompt.getContentView());
        // The prompt names the holding already in transfer, with its (转让) suffix, and says that it
        // is being transferred.
        assertTrue(says, says.contains("车贷宝-奥迪A4L抵押(转让)") && says.contains("正在转让中"));
    }
}
