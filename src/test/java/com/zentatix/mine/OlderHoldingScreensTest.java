/*
 * Reaches two holding detail screens: the e-plan detail by tapping its row through
 * MineRun.holding, and RegularClaimsDetailActivity by building it directly, after logging in, with
 * the extras a caller would pass.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentatix.AppRun;
import com.zentatix.activity.RegularClaimsDetailActivity;
import com.zentatix.activity.RegularEPlanDetailActivity;
import com.zentatix.fragment.RegularInvestMainHoldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-plan holding's detail, and the older claims screen that nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class OlderHoldingScreensTest {

    @Test
    public void ePlanHoldingOpensItsDetail() throws Exception {
        RegularEPlanDetailActivity plan = MineRun.holding("13700137000", RegularInvestMainHoldFragment.class, "车贷e计划-6月期");
        // The detail must show the title, the amount, the figure 135.00 and the join time exactly
        // as stored, with no reformatting.
        assertTrue(AppRun.texts(plan), MineRun.shows(plan, "车贷e计划-6月期", "3000.00", "135.00", "加入时间:" + AppRun.stored("investments", "70005", "investTime")));
    }

    @Test
    public void claimsDetailShowsThePlansClaims() throws Exception {
        MineRun.accountTab("13800138000");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegularClaimsDetailActivity.class);
        // investId names the same investment 70001 as the holdings tests; the amount passed in
        // mAccoumt is the one the screen must show.
        i.putExtra("investId", "70001");
        i.putExtra("mAccoumt", "10000.00");
        i.putExtra("productId", "8");
        RegularClaimsDetailActivity claims = Robolectric.buildActivity(RegularClaimsDetailActivity.class, i).setup().get();
        // The screen must list the plan's claim with its product title and a masked name.
        assertTrue(AppRun.texts(claims), MineRun.shows(claims, "10000.00", "消费贷-教育分期", "张**"));
    }
}
