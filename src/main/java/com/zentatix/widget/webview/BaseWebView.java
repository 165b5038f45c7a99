/*
 * A WebView that configures itself in every constructor: init enables JavaScript, registers a
 * script interface, consumes long presses, sets zoom, layout and encoding, and installs the base
 * chrome and view clients. saveData picks the cache mode from network availability at that moment
 * and points storage at the context's cache directory, which clearWebViewCache later empties. The
 * back key walks page history before falling through to default handling.
 */
package com.zentatix.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zentatix.BaseApplication;
import com.zentatix.utils.NetworkUtil;

import java.io.File;

public class BaseWebView extends WebView {

	private Context mContext;

	public BaseWebView(Context context) {
		super(context, null);
		// Assigned before init because saveData reads the cache directory through it.
		mContext = context;
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	private BaseWebView getThis() {
		return this;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void init() {
		requestFocusFromTouch();
		addJavascriptInterface(new InsertObj(), "haoyijie");
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				HitTestResult result = getThis().getHitTestResult();
				switch (result.getType()) {
				case HitTestResult.IMAGE_TYPE:
					return true;
				case HitTestResult.ANCHOR_TYPE:
					return true;
				case HitTestResult.PHONE_TYPE:
				case HitTestResult.GEO_TYPE:
				case HitTestResult.EMAIL_TYPE:
				case HitTestResult.UNKNOWN_TYPE:
				default:
					break;
				}
				// Every hit type ends up returning true, so the long press is always consumed and
				// the default long-press handling never runs.
				return true;
			}
		});
		WebSettings mWebSettings = getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setTextZoom(100);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSettings.setSupportMultipleWindows(false);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setNeedInitialFocus(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setDefaultTextEncodingName("utf-8");
		saveData(mWebSettings);
		setWebChromeClient(new BaseWebChromeClient());
		setWebViewClient(new BaseWebViewClient());
		// Mixed content mode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	private void saveData(WebSettings mWebSettings) {
		boolean isNetConnected = NetworkUtil.isNetworkAvailable(BaseApplication.getInstance());
		// Chosen once at construction and not re-checked later: online means pages are not served
		// from the cache, offline means only already cached copies can load.
		if (isNetConnected) {
			mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}

		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		File cacheDir = mContext.getCacheDir();
		if (cacheDir.exists()) {// 这里的路径应当是HTML5的应用缓存路径
			String appCachePath = cacheDir.getAbsolutePath();
			mWebSettings.setAppCachePath(appCachePath);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	boolean isBottom() {
		// Exact equality of scaled content height with the viewport's bottom edge; e.g. content
		// 2000, scaleY 1, height 800, scrollY 1200 gives 2000 == 2000, true, while being one pixel
		// short gives false.
		return getContentHeight() * getScaleY() == getHeight() + getScrollY();
	}

	boolean isTop() {
		return 0 == getScrollY();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = false;
		// Back goes to the previous page while history exists and reports the key as handled;
		// otherwise the default behavior decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack()) {
			this.goBack();
			dealed = true;
		} else {
			dealed = super.onKeyDown(keyCode, event);
		}
		return dealed;
	}

	public void clearWebViewCache() {
		// Database deletion failures are printed and ignored so the cache directory is still
		// cleared.
		try {
			mContext.deleteDatabase("webview.db");
			mContext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File cacheDir = mContext.getCacheDir();
		if (cacheDir.exists()) {// 这里的路径应当是HTML5的应用缓存路径
			deleteContents(cacheDir);
		}
	}

	private void deleteContents(File dir) {
		// listFiles returns null for a non-directory or on an I/O error, which ends this branch.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first because a directory must be empty before delete
				// succeeds; the top directory passed in is itself kept.
				deleteContents(child);
			}
			child.delete();
		}
	}
}
