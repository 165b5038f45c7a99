package com.zentatix.widget.webview;

/**
 * The object BaseWebView exposes to its pages' JavaScript as "haoyijie". The screens that need
 * page-to-app calls register their own bridge objects; this one offers the pages no methods.
 */
public class InsertObj {
}
