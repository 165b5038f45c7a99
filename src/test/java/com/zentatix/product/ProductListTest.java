package com.zentatix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.BidDetailsZoneActivity;
import com.zentatix.activity.MainActivityChange;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Job 1: the products tab's three lists, each row opening its detail screen, the advert, pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void listsShowTheStoreAndRowsOpenTheirDetailScreens() throws Exception {
        AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.productsTab(main);

        // plans (OPT 252) under the advert
        assertTrue(Flow.scrollTo(main, "月月盈-12月期"));
        assertTrue(Flow.scrollTo(main, "优选计划-3月期"));
        assertTrue(Flow.tapRow(main, "优选计划-3月期"));
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailsPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("801", plan.getStringExtra("planBidId"));
        assertEquals("8", plan.getStringExtra("product_id"));
        Flow.scrollTo(main, "自盈存Plus");
        // the advert leads to its page once its reply is in (it shows the advert's image)
        android.widget.ImageView advert = main.findViewById(R.id.iv_advertis);
        assertTrue("the advert shows", AppRun.idleUntil(() -> advert.getDrawable() != null));
        advert.performClick();
        assertEquals("/activity/plus/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // car-loan bids (OPT 224)
        Flow.tap(main, "车贷标");
        assertTrue(Flow.scrollTo(main, "车贷宝-大众帕萨特抵押"));
        assertTrue(Flow.tapRow(main, "车贷宝-大众帕萨特抵押"));
        Intent bid = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailsCommonActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("502", bid.getStringExtra("borrowId"));

        // transfer zone (OPT 251): its two items, each opening its own detail with the days left of its holding's term
        Flow.tap(main, "转让专区");
        String[][] items = {{"车贷宝-奥迪A4L抵押(转让)", "3001", left("70003", 6)}, {"车贷宝-大众帕萨特抵押(转让)", "3002", left("70006", 3)}};
        for (String[] item : items) {
            assertTrue(item[0], Flow.scrollTo(main, item[0]));
            assertTrue(Flow.tapRow(main, item[0]));
            Intent zone = shadowOf(main).getNextStartedActivity();
            assertEquals(BidDetailsZoneActivity.class.getName(), zone.getComponent().getClassName());
            assertEquals(item[1], zone.getStringExtra("borrowId"));
            assertEquals(item[2], zone.getStringExtra("mDays"));
        }
    }

    /** The days from today to the end of the holding's term of the months. */
    private static String left(String investId, int months) {
        return String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), AppRun.day("investments", investId, "investTime").plusMonths(months)));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPage() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange main = Flow.start();
        Flow.productsTab(main);
        Flow.tap(main, "车贷标");
        assertTrue(Flow.scrollTo(main, "车贷宝-大众帕萨特抵押"));
        // eleven new car bids: the list holds ten a page
        for (int i = 1; i <= 11; i++) {
            JsonObject p = server.store().find("products", "id", "502").deepCopy();
            p.addProperty("id", String.valueOf(600 + i));
            p.addProperty("name", "新车贷" + i);
            server.store().list("products").add(p);
        }
        View layout = main.findViewById(R.id.my_invest_prlv).getParent() instanceof View
                ? (View) main.findViewById(R.id.my_invest_prlv).getParent() : null;
        Flow.pull(layout, true);
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.my_invest_prlv);
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 10));
        assertTrue(Flow.scrollTo(main, "新车贷8"));
        list.setSelection(9); // at the end of the page
        AppRun.idleUntil(() -> true);
        Flow.pull(layout, false);
        assertTrue(AppRun.idleUntil(() -> list.getCount() == 13));
        assertTrue(Flow.scrollTo(main, "新车贷11"));

        // pulled up once more past the last page: the footer opens and closes on the empty reply, the rows stay
        View footer = ((android.view.ViewGroup) layout).getChildAt(((android.view.ViewGroup) layout).getChildCount() - 1);
        list.setSelection(12);
        AppRun.idleUntil(() -> true);
        Flow.pull(layout, false);
        assertTrue("loading more", footer.getLayoutParams().height > 0);
        assertTrue(AppRun.idleUntil(() -> footer.getLayoutParams().height == 0));
        assertEquals(13, list.getCount());
    }
}
