/*
 * Sends one request carrying the current user's id. When the handler receives the response object,
 * it writes creditScore and creditLimit into a single text view.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 积分明细：当前用户的信用积分与信用额度（与信用等级页同一请求 OPT 112，参数 id）
 */
public class IntegralActivity extends BaseActivity {

    private TextView info;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jobj = (JSONObject) msg.obj;
            // optString gives an empty string for a missing field, so only the labels remain.
            // Example: creditScore 80 and creditLimit 5000 show "信用积分：80分" and "信用额度：5000元" on two
            // lines.
            info.setText("信用积分：" + jobj.optString("creditScore") + "分\n信用额度：" + jobj.optString("creditLimit") + "元");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_info);
        TitleManager.showTitle(this, null, R.string.jfmx, true, 0, R.string.tv_back, 0);
        info = (TextView) findViewById(R.id.tv_plain_info);
        Map<String, String> mp = DataHandler.getNewParameters("112");
        mp.put("id", ComAsk.getUser(this).getId() + "");
        DataHandler.sendTrueRequest(BaseApplication.getInstance().getRequestQueue(), mp, this, handler, false);
    }
}
