package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.util.Map;

/**
 * 发站内信：收件人（extra receiverName）、标题、内容，OPT 47（user_id、receiver、title、content）发送
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

    protected EditText receiver_edt, title_edt, content_edt;

    private Handler handSend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastManager.showShort(SendMessageActivity.this, "发送成功");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_form);
        TitleManager.showTitle(this, null, "写信", true, 0, R.string.tv_back, 0);
        receiver_edt = (EditText) findViewById(R.id.et_form_one);
        receiver_edt.setHint("收件人");
        receiver_edt.setText(getIntent().getStringExtra("receiverName"));
        title_edt = (EditText) findViewById(R.id.et_form_two);
        title_edt.setHint("标题");
        content_edt = (EditText) findViewById(R.id.et_form_three);
        content_edt.setHint("内容");
        Button bt = (Button) findViewById(R.id.bt_form);
        bt.setText("发送");
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String receiver = receiver_edt.getText().toString().trim();
        String title = title_edt.getText().toString().trim();
        String content = content_edt.getText().toString().trim();
        if (receiver.length() == 0 || title.length() == 0 || content.length() == 0) {
            Toast.makeText(this, "请填写收件人、标题和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> mp = DataHandler.getNewParameters("47");
        mp.put("user_id", ComAsk.getUser(this).getId() + "");
        mp.put("receiver", receiver);
        mp.put("title", title);
        mp.put("content", content);
        DataHandler.sendTrueRequest(BaseApplication.getInstance().getRequestQueue(), mp, this, handSend, true);
    }
}
