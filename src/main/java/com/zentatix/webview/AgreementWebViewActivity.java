package com.zentatix.webview;

import android.os.Bundle;

import com.zentatix.activity.BaseWebActivity;

/**
 * Shows an agreement or contract page: the web container BaseWebActivity (user's cookie and
 * token on the app's own host) loading the extra "mUrl".
 */
public class AgreementWebViewActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("mUrl"));
        super.onCreate(savedInstanceState);
    }
}
