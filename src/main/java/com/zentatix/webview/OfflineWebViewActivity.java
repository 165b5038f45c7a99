package com.zentatix.webview;

/**
 * The registration agreement page: an agreement page given by the extra "mUrl", as
 * AgreementWebViewActivity.
 */
public class OfflineWebViewActivity extends AgreementWebViewActivity {
}
