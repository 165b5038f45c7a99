/*
 * Sets the url extra to the relative path in URL before the base onCreate runs, so the extra is
 * already in the intent during it.
 */
package com.zentatix.activity;

import android.os.Bundle;

/**
 * Contact us → the platform's charges page.
 */
public class ExpensesAdWebViewActivity extends BaseWebActivity {

    public static final String URL = "/activity/expenses/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", URL);
        super.onCreate(savedInstanceState);
    }
}
