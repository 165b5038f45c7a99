/*
 * Shows a string extra from the launching intent in one TextView under a push title bar; initView
 * logs the view and Utils.logStringCache before setting the text.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.Utils;

/**
 * 推送
 */
public class OldPushActivity extends BaseActivity{
    private static final String TAG = "PushActivity";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        TitleManager.showTitle(this, null, R.string.push_tile, true, 0, R.string.tv_back, 0);
        initView();
    }

    private void initView() {
        mTextView = (TextView)findViewById(R.id.id_textview);
        String content = getIntent().getStringExtra("");
        Log.d(TAG, "updateDisplay, logText:" + mTextView + " cache: " + Utils.logStringCache);
        // Guards against a layout that has no such view.
        if (mTextView != null) {
            mTextView.setText(content);
        }
    }
}
