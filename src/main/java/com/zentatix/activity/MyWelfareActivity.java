package com.zentatix.activity;

import android.os.Bundle;

/**
 * 我的福利: the user's coupons and red bags, the web page the account tab and the pushes open.
 */
public class MyWelfareActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "/public/weixinNew/index.html#/coupon");
        super.onCreate(savedInstanceState);
    }
}
