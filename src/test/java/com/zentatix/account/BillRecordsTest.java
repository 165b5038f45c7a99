/*
 * Checks the native bill records reached through the trading-record web page. Records load ten at
 * a time, with a month header over a row where a month starts; a pull-up adds the next page, and
 * an interest row opens its receivable details. A user without records sees the empty hint
 * instead. The helpers read the list's own adapter, unwrapping any header wrapper, and build rows
 * through getView, so rows that are not laid out can be checked too.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.mine.receivable.DetailsReceivableActivity;
import com.zentatix.entity.FundsRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillRecordsTest {

    @Test
    public void recordsComeByPagesUnderMonthHeadersAndAnInterestRowOpensItsReceipts() throws Exception {
        AppRun.server();
        MyMyBillRecordActivity records = records("13800138000");

        ListView list = AppRun.find(records, ListView.class);
        // The first page gives ten records; rows counts only FundsRecords items, so other adapter
        // items are ignored.
        assertTrue(AppRun.idleUntil(() -> rows(list) == 10));
        assertEquals("2019年03月", header(list, 0));
        assertEquals("+4890.00", text(list, 0, R.id.tv_acoumt));
        assertEquals("成功", text(list, 0, R.id.tv_state));
        assertEquals("2019年02月", header(list, 1));
        // Row 2 shows no month header, so null is expected.
        assertEquals(null, header(list, 2));

        // Passing null as the pull view asks for the next page; it adds one record, for 11 in all,
        // and that record's row at index 10 starts 2018年11月.
        records.onPullUpToRefresh(null);
        assertTrue(AppRun.idleUntil(() -> rows(list) == 11));
        assertEquals("2018年11月", header(list, 10));

        // The interest row is found by summary and amount, not by place, and its amount shows with
        // a plus sign.
        View interest = row(list, index(list, "回款利息", "110.00"));
        assertEquals("+110.00", ((TextView) interest.findViewById(R.id.tv_acoumt)).getText().toString());
        // The tap goes to root_item inside the row; the receivable screen gets 70002 as record_id.
        interest.findViewById(R.id.root_item).performClick();
        Intent receipts = AccountSteps.started(records);
        assertEquals(DetailsReceivableActivity.class.getName(), AccountSteps.screen(receipts));
        assertEquals("70002", receipts.getStringExtra("record_id"));
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyHint() throws Exception {
        AppRun.server();
        MyMyBillRecordActivity records = records("13900139000");
        assertTrue(AppRun.idleUntil(() -> records.findViewById(R.id.rr_text).isShown()));
    }

    /** Logs in, opens the deal-record page from the account tab and lets it hand over to the native records as its script does. */
    private static MyMyBillRecordActivity records(String mobile) throws Exception {
        MainActivityChange home = AccountSteps.logIn(mobile);
        BaseWebActivity page = AccountSteps.open(AccountSteps.tap(home, R.id.tv_trading_record));
        // The page's hzedWebview interface is taken from the WebView shadow, and its no-argument
        // method is called by reflection as the page script would call it. setAccessible permits
        // the call even if the bridge class is not public.
        Object bridge = shadowOf(AppRun.find(page, WebView.class)).getJavascriptInterface("hzedWebview");
        java.lang.reflect.Method m = bridge.getClass().getMethod("hzed_transaction_records_android");
        m.setAccessible(true);
        m.invoke(bridge);
        // The bridge starts the records screen, which is then opened from the intent the page
        // started.
        return AccountSteps.open(AccountSteps.started(page));
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // With header or footer views the list wraps its adapter in a HeaderViewListAdapter; the
        // inner adapter is returned so positions match records.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(ListView list) {
        int n = 0;
        ListAdapter a = adapter(list);
        // A null adapter counts as zero records.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            n += a.getItem(i) instanceof FundsRecords ? 1 : 0;
        }
        return n;
    }

    /** The row as the list shows it at that record's place. */
    private static View row(ListView list, int i) {
        // getView builds a fresh row with no convert view, so it works for positions the list has
        // not laid out.
        return adapter(list).getView(i, null, list);
    }

    private static String text(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** The month header above the row, or null when it shows none. */
    private static String header(ListView list, int i) {
        // The header counts as shown only when time_out is VISIBLE.
        TextView t = row(list, i).findViewById(R.id.time_out);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /**
     * Linear search over the adapter; it returns -1 when no record matches both summary and
     * amount.
     */
    private static int index(ListView list, String summary, String amount) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            Object o = adapter(list).getItem(i);
            if (o instanceof FundsRecords && summary.equals(((FundsRecords) o).getSummary())
                    && amount.equals(((FundsRecords) o).getAmount())) {
                return i;
            }
        }
        return -1;
    }
}
