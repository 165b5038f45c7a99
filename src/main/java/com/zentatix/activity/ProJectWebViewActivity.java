/*
 * Hosts a web page in a WebView and exposes named JavaScript bridges that let the page open native
 * screens, start a share, or close this screen with a result. onCreate reads the "url" and "tag"
 * extras, and setWebViewSet registers the bridges, configures the WebView and loads the page; the
 * reset button repeats that load once the network check passes. Most bridges first check
 * getUser_2().isLogged() and otherwise send the user to registration or login, finishing this
 * activity. A completed share triggers setRequest1, and the page titles seen by WebChrome decide
 * through isGoBack whether back closes the screen or steps back in history.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.activity.user.activity.RegisterExerciseActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.utils.NetworkUtil;
import com.zentatix.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProJectWebViewActivity extends BaseActivity implements View.OnClickListener{

	String aUrl;
	private WebView mWebView;
	private ImageView left_arrow;
	/**
	 * Last title reported by the page; WebChrome puts it in the title bar.
	 */
	private String textTitle = "";
	private ProgressBar pgbar;
	/**
	 * Stays "0" unless the "tag" extra is present; only the value "1" sends signed-out users to
	 * registration instead of login.
	 */
	private String tag="0";
	/**
	 * Set to true by WebChrome when the page title matches one of its result-page titles, and
	 * never reset here; from then on back closes the activity instead of going back in history.
	 */
	private boolean isGoBack = false;
	private View inNoNetwork;
	private Button btnReset;
	private ProgressDialog progressDialog;
	/**
	 * Volley queue created in onCreate, used by setRequest1 and stopped in onDestroy.
	 */
	private RequestQueue requen;
	private ShareUtils shareUtils;
	/**
	 * Share action built by the latest share bridge call and then handed to shareUtils.open.
	 */
	private ShareAction mShareAction;
	/**
	 * Text shared by the invitation_Reward bridge.
	 */
	private String title2;
	/**
	 * Address from the "url" extra, kept so the reset button can load it again.
	 */
	private String url;
	private boolean isLoadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes for the soft keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
		// set for the color to show.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.project_activity);
		
		mWebView = (WebView) findViewById(R.id.mianWebview);
		pgbar = (ProgressBar) findViewById(R.id.pg_bar);
		// WebChrome reports progress from 0 to 100, so this max maps it directly onto the bar.
		pgbar.setMax(100);
		
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		left_arrow.setOnClickListener(this);
		btnReset = (Button)findViewById(R.id.btn_reset);
		inNoNetwork = findViewById(R.id.in_no_network);
		// The default is only replaced when the extra exists, so tag is never null when the
		// bridges call tag.equals.
		if (getIntent().getStringExtra("tag")!=null) {
			tag = getIntent().getStringExtra("tag");
		}
		requen = Volley.newRequestQueue(this);
		//分享
		shareUtils = new ShareUtils();
		 title2 = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
		//灌数据
		setWebViewSet(getIntent().getStringExtra("url"));
		url = getIntent().getStringExtra("url");
		// With a connection the bridges and settings are applied again and the stored url is
		// reloaded; without one, the no-network view is shown over the page.
		if(NetworkUtil.isNetworkAvailable(this)) {
			inNoNetwork.setVisibility(View.GONE);
			setWebViewSet(url);
		}else {
			inNoNetwork.setVisibility(View.VISIBLE);
		}
		
		// Retry handler: repeats the network check and reloads the stored url when it passes.
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(ProJectWebViewActivity.this)) {
					inNoNetwork.setVisibility(View.GONE);
					setWebViewSet(url);
				} else {
					inNoNetwork.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Registers each bridge object under a fixed name, then sets the clients and settings and
	 * loads url. The page calls a bridge as window.name.method(), and bridge methods run on a
	 * WebView background thread, not the UI thread.
	 */
	@SuppressLint("JavascriptInterface")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setWebViewSet(String url){
		
		// invitation_Reward: a signed-in user shares their spread link with title2 as the text,
		// and the outcome comes back through umShareListener.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				String urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();
				mShareAction=shareUtils.intPlatform(ProJectWebViewActivity.this, urlYaoQing, ""+title2,umShareListener, "注册即拿2018元红包");
				shareUtils.open(ProJectWebViewActivity.this, mShareAction);
			}else {
				// Signed-out branch: tag "1" opens registration and any other tag opens login; the
				// same branch recurs in the bridges below.
				if (tag.equals("1")){
					Intent intent = new Intent(fa, RegisterExerciseActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
			}
		}, "invitation_Reward");
		
		// Jump_to_Investment_page: a signed-in user broadcasts the ACTION_FINANCE action and this
		// screen closes.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				Intent intent = new Intent();
				intent.setAction("ACTION_FINANCE");  
				fa.sendBroadcast(intent); 
				finish();
			}else {
				if (tag.equals("1")){
					Intent intent = new Intent(fa, RegisterExerciseActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
		}, "Jump_to_Investment_page");
		

		// JumpHomePage: same as the previous bridge, but it broadcasts TO_HOME.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				Intent intent = new Intent();
				intent.setAction("TO_HOME");  
				fa.sendBroadcast(intent); 
				finish();
			}else {
				if (tag.equals("1")){
					Intent intent = new Intent(fa, RegisterExerciseActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
		}, "JumpHomePage");

		// jumpToDetails: the page passes the borrow id, product type, product id and title of the
		// item that was tapped.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(String borrowId,String prioduct_type,String product_id,String title) {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				Map<String,Object> map = new HashMap<>();
				map.put("borrowId", borrowId);
	            map.put("product_id", product_id);
	            // Product id "8" opens the plan detail screen, which also gets the borrow id as
	            // planBidId plus the product type and title. Any other id opens the common detail
	            // screen with only borrowId and product_id. If the page passes a null product_id,
	            // this equals call throws a NullPointerException.
	            if (product_id.equals("8")) {
					map.put("planBidId", borrowId);
					map.put("product_id", product_id);
					map.put("product_type", prioduct_type);
					map.put("title_name",title);
					UIManager.switcher(fa,BidDetailsPlanActivity.class,map);
				}else {
					map.put("borrowId", borrowId);
					map.put("product_id", product_id);
					UIManager.switcher(fa,BidDetailsCommonActivity.class,map);
				}
	            finish();
			}else {
				if (tag.equals("1")){
					Intent intent = new Intent(fa, RegisterExerciseActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
		}, "jumpToDetails");
		
		
		
		// jump_login: always opens login, whether or not the user is signed in, and closes this
		// screen.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				
			}
		}, "jump_login");
		
		
		
		
		// A signed-in user closes this screen with RESULT_OK and "code" = "2" in the result
		// intent, which the caller reads in its onActivityResult.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				Intent investment_list = new Intent();
	            investment_list.putExtra("code", "2");
	            setResult(RESULT_OK, investment_list);
	            finish();	
			}else {
				if (tag.equals("1")){
					Intent intent = new Intent(fa, RegisterExerciseActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(fa, LoginExerciseActivity.class);
					startActivity(intent);
					finish();
				}
			}
			
			
		}
		}, "jump_investment_list");
		
		
		
		
		
		
		
		
		
		// Signed-in users open MyWelfareActivity; signed-out users always go to login, whatever
		// tag holds.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				Intent investment_list = new Intent(ProJectWebViewActivity.this,MyWelfareActivity.class);
	            startActivity(investment_list);
	            finish();	
			}else {
				Intent intent = new Intent(fa, LoginExerciseActivity.class);
				startActivity(intent);
				finish();
			}
			
		}
		}, "jump_investment_list");
		
		
		// nativejupbalance exposes two methods. When the user is signed in, each opens its screen
		// without finishing this activity, so back returns to the page.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void checkTheBalanceclick() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				UIManager.switcher(ProJectWebViewActivity.this,TopupAndWithdrawalActivity.class);
			}else {
				Intent intent = new Intent(ProJectWebViewActivity.this, LoginExerciseActivity.class);
				startActivity(intent);
				finish();
			}
		}
			@JavascriptInterface
			public void myWelfareclick() {
			if (BaseApplication.getInstance().getUser_2().isLogged()) {
				UIManager.switcher(ProJectWebViewActivity.this,MyWelfareActivity.class);
			}else {
				Intent intent = new Intent(ProJectWebViewActivity.this, LoginExerciseActivity.class);
				startActivity(intent);
				finish();
			}
		}
		}, "nativejupbalance");
		
		// operate_share: no sign-in check. The page supplies the link, title and content, and
		// ""+mContent turns a null content into the text "null".
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(String url,String mTitle,String mContent) {
				mShareAction = shareUtils.intPlatform(ProJectWebViewActivity.this, url, ""+mContent,umShareListener, mTitle);
				shareUtils.open(ProJectWebViewActivity.this, mShareAction);
				
			}
		}, "operate_share");
		
		mWebView.setWebChromeClient(new WebChromeClient());
		// JavaScript must be on for the page to reach any of the bridges above.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);// 隐藏默认的放大和缩小按钮
		mWebView.setWebChromeClient(new WebChrome());
		mWebView.setWebViewClient(new MyWebViewClient());
		/**开启 5.0+ 以后加载 http 的网页与 html 混合内容时会被屏蔽，h5嵌套html时 不能拦截开启对http开启*/
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// This is the method parameter, which shadows the field of the same name.
		mWebView.loadUrl(url);
	}

	/**
	 * Remembers the address of the page that started loading most recently, so link handling can
	 * compare against it.
	 */
	class MyWebViewClient extends WebViewClient {
		private String startUrl;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			startUrl = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to the same address as the page now loading is loaded again in this WebView
			// and consumed. Any other link goes to the default handling, which returns false, so
			// the WebView loads it itself.
			if (startUrl != null && startUrl.equals(url)) {
				view.loadUrl(url);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// 证书校验失败时不加载页面
			handler.cancel();
		}
	}

	/**
	 * Keeps the title bar and progress bar in step with the page.
	 */
	private class WebChrome extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			textTitle = title;
			
			// The title bar is redrawn each time the page reports a title.
			TitleManager.showTitle(ProJectWebViewActivity.this, null, textTitle, true, 0, R.string.tv_back, 0);
			ArrayList<String> resultTitle = new ArrayList<String>();
			resultTitle.add("开户结果");
			resultTitle.add("充值结果");
			resultTitle.add("提现结果");
			resultTitle.add("银行卡绑定结果");
			resultTitle.add("银行卡解绑结果");
			resultTitle.add("评测结果");
			// Only an exact match counts; a title with extra text around it does not set isGoBack.
			if (resultTitle.contains(title)) {
				isGoBack = true;
			}
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again, so each new navigation shows
			// the bar again.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share API so it can complete the flows it started from
		// this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only onResult acts: a completed share is reported through setRequest1. Start, error and
	 * cancel are ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			setRequest1();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};
	
	
	/**
	 * The response body of the share report is ignored.
	 */
	private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
		}
	};

	/**
	 * Request failures are passed with fa to DataHandler.errorHandler.
	 */
	private Response.ErrorListener error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError err) {
			DataHandler.errorHandler(fa, err);
		}
	};
	
	/**
	 * Builds the parameters for request "203", adds the signed-in user's id, and queues a GET,
	 * since the body is null.
	 */
	private void setRequest1() {
		Map<String, String> map = DataHandler.getNewParameters("203");
		map.put("id", ((BaseApplication) fa.getApplication()).getUser_2()
				.getId());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(
				DataHandler.getBuildUrl(map), null, succeedRespon00, error);
		// The timeout is 55000 ms with one retry. With a backoff multiplier of 1.0, the retry
		// waits 55000 + 55000 × 1.0 = 110000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
		requen.add(jsonRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_arrow:// 返回
			// The back arrow follows the same rule as the back key in onKeyDown.
			if (mWebView.canGoBack()) {
				if (isGoBack) {
					finish();
				} else {
					mWebView.goBack();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}

	}

	/*
	 * 重写点击返回按钮
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true); every other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			if (isGoBack) {
				finish();
			} else {
				mWebView.goBack();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so queued requests are not processed after the
		// activity is gone.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
