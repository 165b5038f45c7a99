package com.zentatix.activity;

import com.zentatix.BaseApplication;
import com.zentatix.adapter.RowAdapter;
import com.zentatix.engine.DataHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * 积分明细：当前用户的信用积分记录（OPT 113，参数 id；list[] 的 name 事项，score 积分，time 时间）
 */
public class IntegralActivity extends AuctionRecordActivity {

    @Override
    protected String getTitleText() {
        return "积分明细";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> p = DataHandler.getNewParameters("113");
        p.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        return p;
    }

    @Override
    protected void bindRow(RowAdapter.Row row, JSONObject item) {
        row.title.setText(item.optString("name") + "  " + item.optString("score") + "分");
        row.desc.setText(item.optString("time"));
    }
}
