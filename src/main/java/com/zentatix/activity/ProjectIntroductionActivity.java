/*
 * Displays the caller's data extra as plain text under a fixed title. Without the extra, TextView
 * treats the null as empty text and shows nothing.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 项目简介：显示调用者传入的文字（extra data）
 */
public class ProjectIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        TitleManager.showTitle(this, null, "项目简介", true, 0, R.string.tv_back, 0);
        ((TextView) findViewById(R.id.tv_text_content)).setText(getIntent().getStringExtra("data"));
    }
}
