/*
 * Shows one news article requested by the "id" extra. onCreate shows a loading dialog, sets the
 * title from the "categoryName" extra, and queues a Volley request. When the reply has error -1,
 * it is parsed into NewsDetail, given the millisecond time and the intent's "read_times", and
 * handed to initView, which fills the header texts and loads the HTML into the WebView. The dialog
 * closes when the WebView finishes a page or when the request fails.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.NewsDetail;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻报道
 */
public class NewsDetailActivity  extends BaseActivity implements View.OnClickListener {

	private WebView mWebview;
	private WebSettings settings;
	private Dialog loadDialog; // 等待对话框
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// 显示等待提示框
		loadDialog = UIManager.getLoadingDialog(this, R.string.dialog_loading_web);
		loadDialog.setCancelable(true);
		// Made cancelable so the user can close it with back.
		loadDialog.show();
		String pageTitle= getIntent().getStringExtra("categoryName");
		// Falls back to R.string.tab_news when the launching intent has no "categoryName".
		TitleManager.showTitle(this, null, pageTitle==null ? R.string.tab_news : pageTitle, true, 0, R.string.tv_back, R.string.news_detail_share);
		Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					// Any other error value skips initView, and the dialog stays up until the user
					// cancels it.
					if (response.getInt("error") == -1) {
						NewsDetail naid = JSON.parseObject(response.toString(), NewsDetail.class);
						// The time is read from the nested object's "time" member as epoch
						// milliseconds.
						naid.setMillTime(response.getJSONObject("time").getLong("time"));
						// The read count comes from the launching intent, not from the reply.
						naid.setRead_count(getIntent().getStringExtra("read_times"));
						initView(naid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Response.ErrorListener err = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadDialog.dismiss();
				Toast.makeText(NewsDetailActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		};
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters("129");
		mp.put("id", "" + getIntent().getStringExtra("id"));
		// With a null request body, Volley sends this as a GET to the URL built from the
		// parameters.
		JsonObjectRequest jor = new JsonObjectRequest(DataHandler.getBuildUrl2(mp), null, response, err);
		requen.add(jor);
	}
	
	@SuppressLint("SetJavaScriptEnabled") @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) void initView(NewsDetail naid) {
		TextView token = (TextView) findViewById(R.id.news_title);
		token.setText(naid.getTitle());
		TextView token1 = (TextView) findViewById(R.id.news_time);
		// Shown as a date only, in the device's time zone.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		token1.setText(sd.format(new Date(naid.getMillTime())));
		TextView token2 = (TextView) findViewById(R.id.news_clicknum);
		token2.setText("阅读次数:" + naid.getRead_count());
		mWebview = (WebView) findViewById(R.id.news_content);

		StringBuilder fitContent = new StringBuilder();
		// The author name and two line breaks come before the viewport tag and the article body.
		fitContent.append(naid.getAuthor()).append("<br>" + "<br>");// 添加作者名

		// 设置自适应屏幕，两者合用. initial-scale 初始缩放比例
		if (Build.VERSION.SDK_INT < 19) {
			fitContent.append("<meta name='viewport' content = 'user-scalable=no, width=device-width' />");
		} else {
			fitContent.append("<meta name='viewport' content = 'user-scalable=no, width=device-width,initial-scale=1'/>" + "<style type=text/css>" +
					"img{max-width: 100%;}</style>");
		}
		fitContent.append(naid.getContent());

		// Using DataHandler.DOMAIN as the base URL lets relative links and images in the content
		// resolve against it.
		mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, fitContent.toString(), "text/html", "utf-8", null);
		settings = mWebview.getSettings();
		settings.setUseWideViewPort(true);  
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹窗
		// Cached resources are used even when stale, and the network is used only when nothing is
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		ll.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}

	private RequestQueue requen;
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Closes the loading dialog after the article loads, and again after any later page
			// load.
			loadDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs containing "tel:" are not loaded at all; every other URL loads inside this
			// WebView, and returning true keeps the WebView from handling it a second time.
			if(url.indexOf("tel:")<0){
				view.loadUrl(url);
			}
			return true;
		}
	}


}
