/*
 * Shows the page at the click-through URL that the splash screen stored on the application, inside
 * a WebView with a back title bar whose text follows the page title. The URL is read once and then
 * cleared, and its host is kept. The page's JavaScript call clickOnAndroid then acts only while a
 * page from that same host is showing. Links the page follows are reloaded with app query
 * parameters, and non-web schemes are dropped.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.manager.TitleManager;

public class SplashEventActivity extends BaseActivity
{
	private WebView mWebView;
	/**
	 * Host of the loaded URL; stays null when no URL was stored, which makes isEventPage false for
	 * every page.
	 */
	private String eventHost;
	/**
	 * Written by onPageStarted on the main thread and read by clickOnAndroid, which WebView calls
	 * on a separate thread, hence volatile.
	 */
	private volatile String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_protocol);
		TitleManager.showTitle(this, null, null, true, 0, R.string.tv_back, 0);

		mWebView = (WebView)findViewById(R.id.mWebview);
		TextView tv_title = (TextView)findViewById(R.id.top_title_tv);
		tv_title.setMaxEms(10);

		initView();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void initView()
	{
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);

		mWebView.setWebChromeClient(new ReWebChromeClient());
		mWebView.setWebViewClient(new ReWebViewClient());
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		String html = BaseApplication.getInstance().getSplashEventURL();
		// The literal string "null" is rejected along with null and empty. The stored URL is then
		// cleared, so a later start of this screen finds nothing to load.
		if (!TextUtils.isEmpty(html) && !html.equals("null"))
		{
			Log.e("html111--", html + "");
			eventHost = Uri.parse(html).getHost();
			mWebView.loadUrl(html);
			BaseApplication.getInstance().setSplashEventURL(null);
		}
		// Exposed to the page as Jump_to_Investment_page. A logged-in user gets an ACTION_FINANCE
		// broadcast and this screen closes; otherwise the login screen opens and this one closes.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				if (!isEventPage(pageUrl)) {
					return;
				}
				if (BaseApplication.getInstance().getUser_2().isLogged()) {
					Intent intent = new Intent();
					intent.setAction("ACTION_FINANCE");
					fa.sendBroadcast(intent);
					finish();
				} else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
        }, "Jump_to_Investment_page");
	}

	private boolean isEventPage(String url)
	{
		if (url == null || eventHost == null)
		{
			return false;
		}
		// Host comparison ignores case; a URL without a host gives null, and
		// equalsIgnoreCase(null) is false.
		return eventHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	private class ReWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Schemes other than http and https return true with no load, so the link is
			// swallowed. Web links get the app parameters appended and load in this WebView: /p
			// becomes /p?showin=app&appCode=1, and /p?a=1 becomes /p?a=1&showin=app&appCode=1.
			String scheme = Uri.parse(url).getScheme();
			if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
			{
				return true;
			}
			url += (url.contains("?") ? "&" : "?") + "showin=app&appCode=1";
			Log.e("htm222--", url + "");
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			pageUrl = url;
		}
	}

	private class ReWebChromeClient extends WebChromeClient
	{
		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
			TitleManager.showTitle(SplashEventActivity.this, null, title, true, 0, R.string.tv_back, 0);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (mWebView != null)
		{
			// Blanks the page and clears history, then detaches the WebView from its parent, which
			// has to happen before destroy().
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			((ViewGroup)mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

}
