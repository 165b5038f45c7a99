/*
 * Loads one list from the server and shows it as rows. onCreate builds a RowAdapter over mData and
 * sends the request from getRequestParams. The handler then replaces mData with the response's
 * list entries and refreshes the adapter. getTitleText, getRequestParams and bindRow are
 * protected, so a subclass can reuse the page with another title, request or row format.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.RowAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 竞拍记录：按调用者给的接口（extra opt）与条件（extra key = value）请求，列出返回的 list[]
 * （userName 出价人，offerPrice 出价，offerTime 时间）
 */
public class AuctionRecordActivity extends BaseActivity {

    /**
     * The adapter reads this same list, so the handler clears and refills it in place instead of
     * assigning a new one.
     */
    protected final List<JSONObject> mData = new ArrayList<JSONObject>();
    protected RowAdapter<JSONObject> mAdapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A missing list yields null, which the loop condition treats as empty. mData is still
            // cleared, so the empty view shows.
            JSONArray arr = ((JSONObject) msg.obj).optJSONArray("list");
            mData.clear();
            for (int i = 0; arr != null && i < arr.length(); i++) {
                mData.add(arr.optJSONObject(i));
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_content);
        TitleManager.showTitle(this, null, getTitleText(), true, 0, R.string.tv_back, 0);
        ListView lv = (ListView) findViewById(R.id.lv_list_content);
        // The empty view is also what shows while the request is still pending, since mData starts
        // empty.
        lv.setEmptyView(findViewById(R.id.tv_list_empty));
        mAdapter = new RowAdapter<JSONObject>(this, mData) {
            @Override
            protected void bind(Row row, JSONObject item) {
                bindRow(row, item);
            }
        };
        lv.setAdapter(mAdapter);
        RequestQueue requen = BaseApplication.getInstance().getRequestQueue();
        DataHandler.sendTrueRequest(requen, getRequestParams(), this, handler, true);
    }

    protected String getTitleText() {
        return "竞拍记录";
    }

    protected Map<String, String> getRequestParams() {
        Map<String, String> p = DataHandler.getNewParameters(getIntent().getStringExtra("opt"));
        // Adds exactly one condition. The + "" turns a missing value extra into the text "null".
        p.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("value") + "");
        return p;
    }

    protected void bindRow(RowAdapter.Row row, JSONObject item) {
        // Example: userName "张三" and offerPrice "100" give the title "张三  ￥100".
        row.title.setText(item.optString("userName") + "  ￥" + item.optString("offerPrice"));
        row.desc.setText(item.optString("offerTime"));
    }
}
