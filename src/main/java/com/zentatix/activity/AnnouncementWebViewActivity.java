package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.engine.DataHandler;

/**
 * A pushed announcement (JPush type 10): the news-detail page of the extra "usrid" (the
 * announcement id), titled by the extra "title".
 */
public class AnnouncementWebViewActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", DataHandler.NEWS_SHARE_SITE + getIntent().getStringExtra("usrid"));
        super.onCreate(savedInstanceState);
    }
}
