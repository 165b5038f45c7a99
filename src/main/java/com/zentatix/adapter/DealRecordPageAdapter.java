/*
 * Three-page transaction-record pager: all, income and expense. One OPT 97 request, for the first
 * page only, fills every page. onLoaded parses page.page[], clears the three lists, and puts each
 * record into list 0 plus list 1 or list 2 depending on its type, then notifies every page's
 * adapter. isIncome decides both that split and the sign shown in each row.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.FundsRecords;
import com.zentatix.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易记录三页：全部、收入（type 1、4）、支出（type 2、3），数据为 OPT 97 的 page.page[]（参数 id、currPage）
 */
public class DealRecordPageAdapter extends ListPagerAdapter {

    private final List<List<FundsRecords>> lists = new ArrayList<List<FundsRecords>>();

    public DealRecordPageAdapter(Context context, RequestQueue requen) {
        super(context, "全部", "收入", "支出");
        for (int i = 0; i < pages.length; i++) {
            List<FundsRecords> list = new ArrayList<FundsRecords>();
            lists.add(list);
            pages[i].setAdapter(new RowAdapter<FundsRecords>(context, list) {
                @Override
                protected void bind(Row row, FundsRecords item) {
                    row.title.setText(item.getSummary());
                    // Example: a type 4 record of 200 reads +200 followed by its time in
                    // yyyy-MM-dd HH:mm; with no time, only the signed amount shows.
                    row.desc.setText((isIncome(item) ? "+" : "-") + item.getAmount() + "  "
                            + (item.getTime() == null ? "" : Utils.getDate("yyyy-MM-dd HH:mm", item.getTime().getTime())));
                }
            });
        }
        Map<String, String> p = DataHandler.getNewParameters("97");
        p.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        p.put("currPage", "1");
        // Only index 0 is requested; onLoaded ignores its page argument and fills all three lists
        // from that one reply.
        load(requen, p, 0);
    }

    private static boolean isIncome(FundsRecords r) {
        // Types 1 and 4 count as income; every other type, not only 2 and 3, goes to the expense
        // page with a minus sign.
        return r.getType() == 1 || r.getType() == 4;
    }

    @Override
    protected void onLoaded(int page, JSONObject jobj) {
        JSONObject pageObj = jobj.optJSONObject("page");
        JSONArray arr = pageObj == null ? null : pageObj.optJSONArray("page");
        List<FundsRecords> all = JSON.parseArray(arr == null ? "[]" : arr.toString(), FundsRecords.class);
        // Lists are cleared in place because each RowAdapter holds these exact list objects.
        for (List<FundsRecords> list : lists) {
            list.clear();
        }
        for (FundsRecords r : all) {
            lists.get(0).add(r);
            lists.get(isIncome(r) ? 1 : 2).add(r);
        }
        for (ListView lv : pages) {
            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        }
    }
}
