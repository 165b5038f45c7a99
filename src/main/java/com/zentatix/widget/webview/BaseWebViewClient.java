package com.zentatix.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client BaseWebView starts with: http and https links open in the same web view;
 * links of other schemes are not followed.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
        }
        return true;
    }
}
