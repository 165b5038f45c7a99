package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 发布借款：借款标题、金额、期限（月），OPT 124（id、productId、title、amount、period）提交；
 * 成功后进入 PubSuccessActivity（返回的 bidNo、auditItem）。extra productId 借款产品，可无
 */
public class PubBorrowActivity extends BaseActivity implements View.OnClickListener {

    private EditText title_edt, amount_edt, period_edt;

    private Handler handPub = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jobj = (JSONObject) msg.obj;
            Intent it = new Intent(PubBorrowActivity.this, PubSuccessActivity.class);
            it.putExtra("bidNo", jobj.optString("bidNo"));
            it.putExtra("amount", amount_edt.getText().toString().trim());
            it.putExtra("title", title_edt.getText().toString().trim());
            it.putExtra("auditItem", jobj.optString("auditItem"));
            startActivity(it);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_form);
        TitleManager.showTitle(this, null, R.string.publish_borrow, true, 0, R.string.tv_back, 0);
        title_edt = (EditText) findViewById(R.id.et_form_one);
        title_edt.setHint("借款标题");
        amount_edt = (EditText) findViewById(R.id.et_form_two);
        amount_edt.setHint("借款金额(元)");
        amount_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        period_edt = (EditText) findViewById(R.id.et_form_three);
        period_edt.setHint("借款期限(月)");
        period_edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button bt = (Button) findViewById(R.id.bt_form);
        bt.setText(R.string.publish_borrow);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = title_edt.getText().toString().trim();
        String amount = amount_edt.getText().toString().trim();
        String period = period_edt.getText().toString().trim();
        if (title.length() == 0 || amount.length() == 0 || period.length() == 0) {
            Toast.makeText(this, "请填写完整的借款信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = DataHandler.getNewParameters("124");
        map.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
        map.put("productId", getIntent().getStringExtra("productId") + "");
        map.put("title", title);
        map.put("amount", amount);
        map.put("period", period);
        DataHandler.sendTrueRequest(BaseApplication.getInstance().getRequestQueue(), map, this, handPub, true);
    }
}
