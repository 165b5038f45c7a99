/*
 * Compose screen that shows only the recipient passed as receiverName, on a plain info layout.
 * info is protected so that ReplyGenerMail can overwrite the text after this onCreate has run.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 写信：显示调用者传来的收件人（extra receiverName）
 */
public class SendMessageActivity extends BaseActivity {

    protected TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_info);
        TitleManager.showTitle(this, null, "写信", true, 0, R.string.tv_back, 0);
        info = (TextView) findViewById(R.id.tv_plain_info);
        info.setText("收件人：" + getIntent().getStringExtra("receiverName"));
    }
}
