package com.zentatix.widget.webview;

import android.webkit.WebChromeClient;

/**
 * The chrome client the app's web views start with. The web screens subclass it to follow the page
 * title and load progress and to answer file choosers.
 */
public class BaseWebChromeClient extends WebChromeClient {
}
