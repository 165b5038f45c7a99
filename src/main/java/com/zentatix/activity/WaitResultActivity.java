/*
 * Static screen that shows the wait-result layout under a titled header with a back button.
 */
package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

public class WaitResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_result);
        TitleManager.showTitle(this, null, "等待结果", true, 0, R.string.tv_back,
                0);
    }
}
