/*
 * Displays one line built from the productId extra under the publish-borrow title. Without the
 * extra, string concatenation turns the null into the word "null" at the end of the line.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 发布借款：显示调用者（ProductDescripActivity）传来的借款产品（extra productId）
 */
public class PubBorrowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_info);
        TitleManager.showTitle(this, null, R.string.publish_borrow, true, 0, R.string.tv_back, 0);
        ((TextView) findViewById(R.id.tv_plain_info)).setText("借款产品：" + getIntent().getStringExtra("productId"));
    }
}
