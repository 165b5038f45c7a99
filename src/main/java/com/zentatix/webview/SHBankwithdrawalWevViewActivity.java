/*
 * Shows a withdrawal web page, whose address comes from the "mUrl" intent extra, in a WebView
 * titled "提现", and closes itself when the page calls any of four JavaScript bridges. Three of them
 * call the application's clearActivity before finishing, one of those first opening the bill
 * record screen. The withdraw bridge only finishes this activity. MyWebViewClient reloads the
 * first URL once, keeps every link inside the WebView and cancels loads with certificate errors.
 * WebChrome mirrors the page title, falling back to "提现" when it is empty, and drives the progress
 * bar.
 */
package com.zentatix.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.manager.TitleManager;

public class SHBankwithdrawalWevViewActivity extends BaseActivity {


    /**
     * webView
     */
    private WebView mWebView;
    private String rootUrl, urlStr1, urlStr2;
    private ProgressDialog progressDialog;
    private String textTitle = "";
    private boolean isLoadUrl; //判断  MyWebViewClient  子类 是否已经对URL进行加载
    private ProgressBar pgbar;
    String url;
    private String title;
    /**
     * Shared queue taken from the application rather than created here, so onDestroy does not stop
     * it.
     */
    private RequestQueue requen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置背景颜色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        // Keyboard stays hidden at start, and the window is resized rather than overlaid when the
        // keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requen = BaseApplication.getInstance().getRequestQueue();
        setContentView(R.layout.acitivty_mainwebview);
        // Initial title shown before the page reports its own; WebChrome falls back to this same
        // text.
        TitleManager.showTitle(this, null, "提现", true, 0, R.string.tv_back, 0);
        mWebView = ((WebView) findViewById(R.id.mianWebview));
        pgbar = ((ProgressBar) findViewById(R.id.pg_bar));
        pgbar.setMax(100);
        // The extra is read only when present; otherwise url keeps its current value, which is
        // null on a fresh activity.
        if (getIntent().getStringExtra("mUrl") != null) {
            url = getIntent().getStringExtra("mUrl");
        }
        setWebViewSet(url);


    }


    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {

        mWebView.getSettings().setBuiltInZoomControls(true);//设置放大缩小按钮
        mWebView.setWebChromeClient(new WebChromeClient());
        // 设置属性,支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 关闭内置缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 隐藏放大缩小按钮
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebChromeClient(new WebChrome());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setAppCacheEnabled(false);

        // All bridges are added before loadUrl, because page scripts only see an injected object
        // from the next page load. closePage calls the application's clearActivity, then finishes
        // this screen.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                BaseApplication.getInstance().clearActivity();
                finish();
            }
        }, "closePage");

        // investRecord starts the bill record screen first, then calls clearActivity and finishes:
        // the same steps as closePage plus the launch.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
               Intent intent = new Intent(fa, MyMyBillRecordActivity.class);
                startActivity(intent);
                BaseApplication.getInstance().clearActivity();
                finish();
            }
        }, "investRecord");

        // account does exactly what closePage does.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                BaseApplication.getInstance().clearActivity();
                finish();
            }
        }, "account");

        // withdraw finishes only this activity, without calling clearActivity.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                finish();
            }
        }, "withdraw");

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //如果不设置的话如果是https的话，图片不显示。
        }
        mWebView.loadUrl(url);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first page start reloads: the flag is set before loadUrl so the start
            // caused by this reload does not reload again.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every link in this WebView and returns true so the system browser never handles
         * it; there is no check for links to open outside.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时中止加载
            handler.cancel();
        }
    }

    // 网页打开 监听
    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            textTitle = title;
            // TextUtils.isEmpty covers both null and "" titles, which fall back to "提现"; any other
            // title is shown as is.
            if (TextUtils.isEmpty(textTitle)) {
                TitleManager.showTitle(SHBankwithdrawalWevViewActivity.this, null, "提现", true, 0, R.string.tv_back, 0);
            } else {
                TitleManager.showTitle(SHBankwithdrawalWevViewActivity.this, null, textTitle + "", true, 0, R.string.tv_back, 0);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {//判断 进度条 的位置
            // Example: 70 shows the bar at 70 of the max 100 set in onCreate; 100 hides it.
            if (newProgress == 100) {
                pgbar.setVisibility(View.GONE);
            } else {
                pgbar.setVisibility(View.VISIBLE);
                pgbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
