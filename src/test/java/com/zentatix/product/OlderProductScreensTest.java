package com.zentatix.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidRecordsActivity;
import com.zentatix.activity.EPlanRedPacksActivity;
import com.zentatix.activity.ProductDescripActivity;
import com.zentatix.activity.PubBorrowActivity;
import com.zentatix.activity.SuccessBidActivity;
import com.zentatix.activity.TransferComfirmActivity;
import com.zentatix.activity.WaitFullBidActivity;
import com.zentatix.activity.product.CreditorListAcitivity;
import com.zentatix.fragment.DirectInvestListFragment;
import com.zentatix.fragment.RegularDetailsFragment;
import com.zentatix.fragment.ScreenFragment;
import com.zentatix.fragment.ScreendateFragment;
import com.zentatix.fragment.TransferListFragment;
import com.zentatix.slidingmenu.lib.ui.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older product screens (no host reaches them in this version): each opens with its call answered from the store. */
@RunWith(RobolectricTestRunner.class)
public class OlderProductScreensTest {

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            it.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    private static String nextTarget(Activity a) {
        Intent it = shadowOf(a).getNextStartedActivity();
        return it.getComponent().getClassName() + " " + it.getExtras();
    }

    @Test
    public void olderActivitiesShowTheStore() throws Exception {
        AppRun.server();
        Flow.login("10003", "13700137000");

        // my investment records (OPT 40): 8000 in the Audi bid, on offer in the transfer zone
        BidRecordsActivity records = open(BidRecordsActivity.class);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(records).contains("￥8000\n转让中")));

        // bids waiting to be full (OPT 41): a row opens the bid's detail screen
        WaitFullBidActivity waiting = open(WaitFullBidActivity.class);
        assertTrue(Flow.scrollTo(waiting, "借款标 501"));
        assertTrue(Flow.tapRow(waiting, "借款标 501"));
        String target = nextTarget(waiting);
        assertTrue(target, target.startsWith(BidDetailsCommonActivity.class.getName()) && target.contains("borrowId=501"));

        // the bids behind a 90-day period (queryBidsByPeriod), as a plan's host would pass it
        CreditorListAcitivity creditors = open(CreditorListAcitivity.class, "period", "90", "productId", "5");
        assertTrue(Flow.scrollTo(creditors, "车贷宝-大众帕萨特抵押"));
        assertTrue(Flow.tapRow(creditors, "车贷宝-大众帕萨特抵押"));
        target = nextTarget(creditors);
        assertTrue(target, target.startsWith(BidDetailsCommonActivity.class.getName()) && target.contains("borrowId=502"));

        // a borrower's completed loans (OPT 93)
        Flow.login("10004", "13600136000");
        SuccessBidActivity loans = open(SuccessBidActivity.class);
        assertTrue(Flow.scrollTo(loans, "消费贷-教育分期"));
        assertTrue(Flow.tapRow(loans, "消费贷-教育分期"));
        target = nextTarget(loans);
        assertTrue(target, target.startsWith(BidDetailsCommonActivity.class.getName()) && target.contains("borrowId=201"));

        // the e-plan coupon picker (OPT 179) with the extras the old plan panel passes
        Flow.login("10001", "13800138000");
        EPlanRedPacksActivity packs = open(EPlanRedPacksActivity.class, "periodUnit", "0", "period", "3", "id", "",
                "flag", "", "rMoney", "", "amount", "6000", "product_id", "8", "product_type", "1");
        assertTrue(Flow.scrollTo(packs, "投资5000及以上可用"));

        // a borrow product's description (its host hands the product over as JSON); publish opens the form
        ProductDescripActivity des = open(ProductDescripActivity.class, "productId", "5", "info",
                "{\"repayWay\":\"[{\\\"name\\\":\\\"等额本息\\\"}]\",\"periodYear\":\"\",\"periodMonth\":\"6\",\"periodDay\":\"\","
                        + "\"loanRate\":\"8-12\",\"productFeatures\":\"车辆抵押\",\"suitsCrowd\":\"有车人士\",\"limitRange\":\"1-50万\","
                        + "\"tenderTime\":\"7\",\"uditTime\":\"3\",\"poundage\":\"无\"}");
        assertTrue(AppRun.texts(des).contains("8%~12%(年利率)"));
        des.findViewById(R.id.top_right_ll).performClick();
        target = nextTarget(des);
        assertTrue(target, target.startsWith(PubBorrowActivity.class.getName()) && target.contains("productId=5"));
    }

    @Test
    public void ePlanCouponBelowItsMinimumIsNotPicked() throws Exception {
        AppRun.server();
        Flow.login("10001", "13800138000");
        // 1000 doesn't reach the red packet's 5000 minimum: tapping it picks nothing
        EPlanRedPacksActivity packs = open(EPlanRedPacksActivity.class, "periodUnit", "0", "period", "3", "id", "",
                "flag", "", "rMoney", "", "amount", "1000", "product_id", "8", "product_type", "1");
        assertTrue(Flow.scrollTo(packs, "投资5000及以上可用"));
        assertTrue(Flow.tapRow(packs, "投资5000及以上可用"));
        packs.finish();
        assertEquals("", shadowOf(packs).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void olderFragmentsShowTheStoreInTheirSlidingHost() throws Exception {
        AppRun.server();
        Flow.login("10001", "13800138000");
        // the older product screens sat in a SlidingActivity with a filter drawer on the right
        SlidingActivity host = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        host.setContentView(content);
        host.getSlidingMenu().setSecondaryMenu(R.layout.fragment_container);

        // the direct-investment list (OPT 224)
        place(host, content.getId(), new DirectInvestListFragment());
        assertTrue(Flow.scrollTo(host, "车贷宝-大众帕萨特抵押"));

        // the bid filter (OPT 162) as initSlidScreen adds it: loan types from the store, picks sent as option indexes
        ScreendateFragment screen = new ScreendateFragment();
        final String[][] picked = new String[1][];
        screen.setOnScreentListener(checks -> picked[0] = checks);
        host.getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, screen, "screen").commitNow();
        host.getSlidingMenu().showSecondaryMenu();
        ExpandableListView ex = (ExpandableListView) screen.getView().findViewById(R.id.exlist);
        assertTrue(AppRun.idleUntil(() -> ex.getExpandableListAdapter() != null));
        int types = ex.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("车贷", ex.getExpandableListAdapter().getChild(types, 1));
        ex.expandGroup(0);
        AppRun.idleUntil(() -> true);
        ex.performItemClick(null, ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
        screen.getView().findViewById(R.id.bn_ok).performClick();
        assertArrayEquals(new String[]{"2", "0", "0", "0"}, picked[0]);

        // the transfer list's filter (ScreenFragment, OPT 162) loads as it opens
        ScreenFragment transferScreen = new ScreenFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, transferScreen, "TransitionScreen").commitNow();
        ExpandableListView ex2 = (ExpandableListView) transferScreen.getView().findViewById(R.id.exlist);
        assertTrue(AppRun.idleUntil(() -> ex2.getExpandableListAdapter() != null));
        assertEquals("消费贷-教育", ex2.getExpandableListAdapter().getChild(ex2.getExpandableListAdapter().getGroupCount() - 1, 3));

        // the transfer list (OPT 30), loaded when its pager page shows; a row opens the auction
        TransferListFragment transfers = new TransferListFragment();
        place(host, content.getId(), transfers);
        transfers.setUserVisibleHint(true);
        assertTrue(Flow.scrollTo(host, "债权 3001  优质"));
        assertTrue(Flow.tapRow(host, "债权 3001  优质"));
        String target = nextTarget(host);
        assertTrue(target, target.startsWith(TransferComfirmActivity.class.getName()) && target.contains("id=3001"));

        // a plan's text (OPT 237)
        place(host, content.getId(), RegularDetailsFragment.newInstance("{}", "优选计划", "801"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(host).contains("优选计划-3月期：约定年化利率9%，出借期限3个月，100元起投，到期还本付息。")));
    }

    private static void place(SlidingActivity host, int container, Fragment f) {
        host.getSupportFragmentManager().beginTransaction().replace(container, f).commitNow();
        AppRun.idleUntil(() -> true);
    }
}
