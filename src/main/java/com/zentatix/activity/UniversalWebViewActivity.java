/*
 * Opens a site page in a WebView, built from DataHandler.DOMAIN plus the intent's "URL" extra and
 * signed with the user id and an hourly MD5 key. Before loading, it sets an "appCode=1" cookie on
 * the domain. If there is no network it shows a retry view whose button repeats the check and
 * load. Pages can close the screen with RESULT_OK through four JavaScript methods on
 * "hzedWebview". Link clicks either open outside or stay in the same view. The back arrow and back
 * key walk the WebView history before finishing.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.Md5Util;
import com.zentatix.utils.NetworkUtil;
import com.nostra13.universalimageloader.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UniversalWebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private ProgressBar pgbar;
	// 是否返回事件
	private boolean isGoBack = false;
	private ImageView left_arrow;
	private Button btnReset;
	private View inNoNetwork;
	private Context context;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// setStatusBarColor exists from API 21, so older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}

		setContentView(R.layout.acitivty_mainwebview);

		showLoadView();
		btnReset = (Button) findViewById(R.id.btn_reset);
		inNoNetwork = findViewById(R.id.in_no_network);
		mWebView = (WebView) findViewById(R.id.mianWebview);
		pgbar = (ProgressBar) findViewById(R.id.pg_bar);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		left_arrow.setOnClickListener(this);
		pgbar.setMax(100);
		// Kept so the retry listener can pass a Context to NetworkUtil.
		context = this;
		// With no URL extra, onCreate returns before any loading or listener setup, so the page
		// stays empty.
		if (TextUtils.isEmpty(getIntent().getStringExtra("URL"))) {
			return;
		}else{
			String netUrl = getIntent().getStringExtra("URL");
			String uidSign = BaseApplication.getInstance().getUser_2().getId();

			// The signature is MD5 of the user id, the current time formatted to the hour, and
			// ServerConfig.KEY. It stays the same within one clock hour and changes at the next.
			String key = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
			// The separator depends on the path: "/page" becomes "/page?showin=app&id=...", while
			// "/page?a=1" becomes "/page?a=1&showin=app&id=...".
			url = new StringBuilder().append(DataHandler.DOMAIN).append(netUrl).append(netUrl.contains("?") ? "&" : "?")
					.append("showin=app&id=").append(uidSign).append("&key=").append(key)
					.append("&client=2&appCode=1").toString();

			UniversalWebViewActivity.synCookies(UniversalWebViewActivity.this, DataHandler.DOMAIN, "appCode=1");

			if (NetworkUtil.isNetworkAvailable(context)) {
				inNoNetwork.setVisibility(View.GONE);
				setWebViewSet(url);
			} else {
				inNoNetwork.setVisibility(View.VISIBLE);
			}

			btnReset.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						inNoNetwork.setVisibility(View.GONE);
						setWebViewSet(url);
					} else {
						inNoNetwork.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Called again on every successful retry, which re-registers the bridge and clients and
	 * reloads the URL.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB) private void setWebViewSet(String url) {
		// All four methods set RESULT_OK and finish the activity; only the name a page calls
		// differs.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface public void clickOnAndroid() {
				UniversalWebViewActivity.this.setResult(RESULT_OK);
				UniversalWebViewActivity.this.finish();
			}
			@JavascriptInterface public void closAuthorizationClick() {
				UniversalWebViewActivity.this.setResult(RESULT_OK);
				UniversalWebViewActivity.this.finish();
			}
			@JavascriptInterface public void hzed_return_android() {
				UniversalWebViewActivity.this.setResult(RESULT_OK);
				UniversalWebViewActivity.this.finish();
			}
			@JavascriptInterface public void hzed_determine_android() {
				UniversalWebViewActivity.this.setResult(RESULT_OK);
				UniversalWebViewActivity.this.finish();
			}
		}, "hzedWebview");

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 不显示缩放控件
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);
		// Appends an app marker to the WebView's own user agent rather than replacing it.
		mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()+"; android_app/1.0.0");
		if (Build.VERSION.SDK_INT >= 21) {
			// Mixed-content modes exist from API 21. Compatibility mode lets the WebView decide
			// which insecure subresources a secure page may load.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Replaces the plain chrome client set above, so title and progress callbacks reach
		// WebChrome.
		mWebView.setWebChromeClient(new WebChrome());
		mWebView.setWebViewClient(new MyWebViewClient());
		//自适应屏幕
		mWebView.setInitialScale(0);
		mWebView.loadUrl(url);

	}

	class MyWebViewClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			L.e("h5的url-----" + url);
		}

		/**
		 * Returns true on both paths. Either BaseWebActivity.openOutside handles the URL, or it is
		 * loaded in this same WebView instead of an external browser.
		 */
		@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
			L.e("h5的url重新加载-----" + url);
			if (BaseWebActivity.openOutside(UniversalWebViewActivity.this, url)) {
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书校验失败时不继续加载
			handler.cancel();
		}
	}

	private class WebChrome extends WebChromeClient {

		@Override public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Each page title replaces the screen title, with a back label.
			TitleManager.showTitle(UniversalWebViewActivity.this, null, title, true, 0, R.string.tv_back, 0);
			L.e("r打印标题----" + title);
		}

		/**
		 * Below 100 the bar and load view show, and 100 hides both. At exactly 90 the else branch
		 * first shows the load view and sets the progress, then the check below hides the view
		 * again while the bar stays visible.
		 */
		@Override public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				pgbar.setVisibility(View.GONE);
				hideLoadView();
			} else {
				pgbar.setVisibility(View.VISIBLE);
				showLoadView();
				pgbar.setProgress(newProgress);
			}
			if (newProgress == 90) {
				hideLoadView();
			}

			super.onProgressChanged(view, newProgress);
		}

	}


	@Override protected void onResume() {
		super.onResume();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置cookie
	 *
	 * @param context 上下文
	 * @param url 请求的url地址
	 * @param cookie cookie 字符串
	 */
	public static void synCookies(Context context, String url, String cookie) {
		// 这里的url是我们要显示HTML的网址
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_arrow:
				// When isGoBack is false, the arrow steps back through WebView history and
				// finishes only when there is no earlier page.
				if (isGoBack) {
					finish();
				} else {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
				}
				break;
			default:
				break;
		}
	}

	//  覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history, back moves one page back. Without it, the activity finishes, and both
		// cases consume the key. Any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { //表示按返回键 时的操作
			mWebView.goBack();   //后退
			return true;    //已处理
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
