/*
 * Hosts the recharge web page in a WebView. On create it builds a URL signed with the logged-in
 * user's id and an MD5 digest, then configures the WebView and loads the page. The page can close
 * this screen through a JavaScript bridge named "hzedWebview", which finishes with RESULT_OK. A
 * custom WebViewClient keeps all navigation inside the view, and a chrome client drives the
 * progress bar. Page start and end are reported to the analytics agent from onResume and onPause.
 * The static synCookies helper replaces the WebView cookie store with the user's cookie for the
 * recharge address.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class RechargeWebActivity  extends BaseActivity{

	private WebView mWebView;
	/**
	 * Starts false and is set by the first onPageStarted, so the reload done there happens at most
	 * once per activity.
	 */
	private boolean isLoadUrl;
	private ProgressBar pgbar;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_mainwebview);
		mWebView = (WebView) findViewById(R.id.mianWebview);
		pgbar = (ProgressBar) findViewById(R.id.pg_bar);
		this.context = this;
		
		//设置头部
    	TitleManager.showTitle(RechargeWebActivity.this, null,"充值", true,
                0, R.string.tv_back, 0);
		
		String uidSign = BaseApplication.getInstance().getUser_2().getId();
		// The digest input is the user id, the current time formatted only down to the hour, and
		// ServerConfig.KEY, joined with no separator. Because minutes are dropped, a page opened
		// at 14:59 and one opened at 15:00 carry different keys.
		String sing = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
		
		// The id, the hourly key and the fixed values client=2 and appCode=1 are appended as query
		// parameters to the recharge path on DataHandler.DOMAIN.
		String url =DataHandler.DOMAIN+"/wechat/home/recharge?showin=app&id="+uidSign+"&key="+sing+"&client="+2+"&appCode=1";

		setWebViewSet(url);
		
		
	}
	
	 //设置webview属性和js交互
    @SuppressLint("JavascriptInterface") 
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setWebViewSet(String url) {
            // The bridge method must carry @JavascriptInterface to be callable from page script on
            // newer Android versions. It sets RESULT_OK before finishing so the caller can tell a
            // page-driven close from a back press.
            final Object controller = new Object()
            {
                @JavascriptInterface
                public void clickOnAndroid()
                {
                	setResult(RESULT_OK);
            		finish();
                }
            };
            mWebView.addJavascriptInterface(controller, "hzedWebview");
		mWebView.requestFocusFromTouch();
		// This plain chrome client is replaced a few lines below by WebChrome. loadUrl only queues
		// the load, so the clients set just after it still receive this page's callbacks.
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new WebChrome());
		mWebView.setWebViewClient(new MyWebViewClient());
		// A scale of 0 leaves initial scaling to the WebView default.
		mWebView.setInitialScale(0); 
		 		
		
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("充值");
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("充值");
	}

    
   @Override
    public void onDestroy(){
	    super.onDestroy();
	}


	//自定义Webviewclient
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            // The first page start loads the same URL again. The flag stops the reload's own
            // onPageStarted from repeating it.
            if (isLoadUrl == false) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }
        

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	// Every link is loaded in this same WebView. Returning true tells the WebView the host
        	// has handled the URL, so no external browser is opened.
        	view.loadUrl(url);
            return true;
        }
        
        
        @Override 
        public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) { 
        
        	super.onReceivedError(view, errorCode, description, failingUrl);
        } 
      
        @Override
        public void onPageFinished(WebView view, String url) {
            
            super.onPageFinished(view, url);
            
            
        }
        
        @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        // Any certificate error cancels the load instead of proceeding, so such a page does
	        // not display.
	        handler.cancel() ;
	    }
    }

	//自定义chrome
    private class WebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar with that progress.
            if (newProgress == 100) {
            	pgbar.setVisibility(View.GONE);
            } else {
            	pgbar.setVisibility(View.VISIBLE);
            	pgbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * 将用户的cookie同步到WebView
     */
    public static void synCookies(Context context, String url) {

		// The sync manager must exist before CookieManager changes can be flushed with sync() on
		// older Android versions.
		CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	  // Every stored WebView cookie for all sites is removed first, so afterwards only the user's
	  // cookie remains.
	  cookieManager.removeAllCookie(); 
	    //修改成用户的cookie
	    String  cookieId = BaseApplication.getInstance().getUser_2().getCookieId();   
	    
	    // The stored value is the user's cookieId followed by ";", bound to the recharge address.
	    cookieManager.setCookie(DataHandler.DOMAIN+"/wechat/home/recharge?showin=app",cookieId+";");
	    CookieSyncManager.getInstance().sync();

	    cookieManager.getCookie(DataHandler.DOMAIN+"/wechat/home/recharge?showin=app");
	    System.out.println("<<<<<<<<<");
    
    }
	
}
