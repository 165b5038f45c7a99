/*
 * Two-page bill pager: page 0 lists finance bills (OPT 42) and page 1 borrow bills (OPT 36). The
 * constructor binds each page's ListView to an adapter over a list owned by this class, then
 * starts both loads. onLoaded replaces the matching list with the parsed list[] and notifies that
 * adapter. Every request asks for currPage 1 only.
 */
package com.zentatix.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.FinancialBilData;
import com.zentatix.entity.HistoryRepaymentData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账单两页：理财账单（OPT 42 的 list[]）与借款账单（OPT 36 的 list[]），参数 id、currPage
 */
public class BillPageAdapter extends ListPagerAdapter {

    private final RequestQueue requen;
    private final List<FinancialBilData> financeData = new ArrayList<FinancialBilData>();
    private final List<HistoryRepaymentData> borrowData = new ArrayList<HistoryRepaymentData>();
    private final FinancialBilAdapter financeAdapter;
    private final HistoryRepaymentAdpter borrowAdapter;

    public BillPageAdapter(Context context, RequestQueue requen) {
        super(context, "理财账单", "借款账单");
        this.requen = requen;
        // Both adapters are attached before any load starts, so onLoaded always has an adapter to
        // notify.
        financeAdapter = new FinancialBilAdapter(context, financeData, new HashMap<Integer, String>());
        borrowAdapter = new HistoryRepaymentAdpter(context, borrowData);
        pages[0].setAdapter(financeAdapter);
        pages[1].setAdapter(borrowAdapter);
        // The index given to load comes back as page in onLoaded: 0 for finance and 1 for borrow;
        // refreshBorrowPage reuses index 1.
        load(requen, params("42"), 0);
        refreshBorrowPage();
    }

    /** 重新加载借款账单 */
    public void refreshBorrowPage() {
        load(requen, params("36"), 1);
    }

    private Map<String, String> params(String opt) {
        Map<String, String> p = DataHandler.getNewParameters(opt);
        p.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        p.put("currPage", "1");
        return p;
    }

    @Override
    protected void onLoaded(int page, JSONObject jobj) {
        JSONArray arr = jobj.optJSONArray("list");
        // A reply without list is parsed as an empty array, so the page empties instead of keeping
        // rows from before.
        String list = arr == null ? "[]" : arr.toString();
        if (page == 0) {
            // Clearing and refilling keeps the same list object the adapter holds, so
            // notifyDataSetChanged shows the new rows.
            financeData.clear();
            financeData.addAll(JSON.parseArray(list, FinancialBilData.class));
            financeAdapter.notifyDataSetChanged();
        } else {
            borrowData.clear();
            borrowData.addAll(JSON.parseArray(list, HistoryRepaymentData.class));
            borrowAdapter.notifyDataSetChanged();
        }
    }
}
