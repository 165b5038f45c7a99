package com.zentatix.activity;

import android.os.Bundle;

/**
 * Contact us → 微信: the page of the platform's WeChat public account.
 */
public class WechatPublicWebview extends BaseWebActivity {

    public static final String URL = "/activity/wechatPublic/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", URL);
        super.onCreate(savedInstanceState);
    }
}
