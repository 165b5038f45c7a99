/*
 * Shows the withdrawal page inside an in-app WebView. onCreate builds a signed URL from the
 * current user id, an hour-precision timestamp and ServerConfig.KEY, and setWebViewSet configures
 * the view and loads that URL. MyWebViewClient keeps link navigation inside the view and cancels
 * loads that hit certificate errors, and WebChrome drives the progress bar. Page script can close
 * the activity with RESULT_OK by calling hzedWebview.clickOnAndroid.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.Md5Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawalWebActivity extends BaseActivity {
    private Context context;
    private WebView mWebView;
    private ProgressBar pgbar;
    /**
     * Starts false; MyWebViewClient sets it on the first page start, so the extra reload there
     * happens once per activity.
     */
    private boolean isLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acitivty_mainwebview);
        mWebView = (WebView) findViewById(R.id.mianWebview);
        pgbar = (ProgressBar) findViewById(R.id.pg_bar);
        context = this;

        TitleManager.showTitle(this, null, "提现", true, 0, R.string.tv_back, 0);


        // The key is the MD5 of the user id, the time string and ServerConfig.KEY, joined in that
        // order; the format stops at the hour, so every URL built within the same clock hour
        // carries the same key.
        String uidSign = BaseApplication.getInstance().getUser_2().getId();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        String time = sdf.format(new Date());
        String sign = Md5Util.md5s(uidSign + time + ServerConfig.KEY);
        String url = DataHandler.DOMAIN + "/wechat/home/withdraw?showin=app&id=" + uidSign + "&key=" + sign + "&client=2&appCode=1";
        setWebViewSet(url);
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        // Page scripts see this object as hzedWebview, and clickOnAndroid is the method marked
        // @JavascriptInterface that they can call.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, "hzedWebview");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.loadUrl(url);
        // Replaces the plain WebChromeClient set above, so progress callbacks reach WebChrome and
        // the progress bar.
        mWebView.setWebChromeClient(new WebChrome());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setInitialScale(0);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Only on the first page start is the same URL loaded again and the flag set, so this
            // branch runs once; later starts, including the one that reload causes, fall through
            // to super.
            if (!isLoadUrl) {
                isLoadUrl = true;
                // 加载对应的url的页面
                view.loadUrl(url);

            }
            super.onPageStarted(view, url, favicon);
        }

        //        这个方法是在跳转连接的时候，因为，不加这个方法，当点击页面的新连接时，会弹出内置浏览器，所以加这个方法，当点击页面连接的时候，在本页用webview打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true tells the WebView that the host has handled the navigation.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // 证书无效的页面不加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    }

    private class WebChrome extends WebChromeClient {
        //增加加载进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value, such as 40, shows the bar filled to 40.
            if (newProgress == 100) {
                pgbar.setVisibility(View.GONE);
            } else {
                pgbar.setVisibility(View.VISIBLE);
                pgbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This label must match the one passed to onPageEnd in onPause, so that the analytics SDK
        // pairs the two calls into one page visit.
        MobclickAgent.onPageStart("提现");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 同步一下cookie
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Every existing cookie is removed first, so afterwards the cookie store holds only the
        // user's cookie id for the withdraw URL.
        cookieManager.removeAllCookie();
        String cookieId = BaseApplication.getInstance().getUser_2().getCookieId();
        cookieManager.setCookie(DataHandler.DOMAIN + "/wechat/home/withdraw?showin=app", cookieId + ";");
        CookieSyncManager.getInstance().sync();
        String cookieStr = cookieManager.getCookie(DataHandler.DOMAIN + "/wechat/home/withdraw?showin=app");
    }
}
