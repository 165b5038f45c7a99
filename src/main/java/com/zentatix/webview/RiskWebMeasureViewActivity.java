/*
 * Shows a web page whose address comes from the launching intent's "url" extra, and lets that page
 * drive the app through six JavaScript bridges, each exposing clickOnAndroid. Five of the bridges
 * check whether the application's user is logged in. A logged-in user gets a broadcast, a bid
 * detail screen or a share; otherwise the login screen opens. Every bridge path finishes this
 * activity except the logged-in share. A completed share goes from umShareListener to setRequest1,
 * which sends one Volley request on the activity's own queue, stopped in onDestroy. The two client
 * classes reload the first URL once, keep links inside the WebView unless handled externally, and
 * mirror the page title and load progress onto the title bar and progress bar.
 */
package com.zentatix.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskWebMeasureViewActivity extends BaseActivity {


    /**
     * webView
     */
    private WebView mWebView;
    private ProgressDialog progressDialog;
    private String textTitle = "";
    private boolean isLoadUrl; //判断  MyWebViewClient  子类 是否已经对URL进行加载
    private ProgressBar pgbar;
    /**
     * Request queue created by this activity in onCreate and owned by it: setRequest1 adds to it
     * and onDestroy stops it.
     */
    private RequestQueue requen;
    String aUrl;
    private ShareAction mShareAction;
    private ShareUtils shareUtils;
    /**
     * Share title text passed to ShareUtils when the invitation bridge starts a share.
     */
    private String title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, and resizes the window rather than
        // overlaying it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setStatusBarColor exists only from API 21, and the system bar background flag must be
        // set for that color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.project_activity);
        mWebView = ((WebView) findViewById(R.id.mianWebview));
        pgbar = (ProgressBar) findViewById(R.id.pg_bar);
        // A max of 100 matches the 0 to 100 scale WebChromeClient reports in onProgressChanged, so
        // values pass straight through.
        pgbar.setMax(100);
        requen = Volley.newRequestQueue(this);
        shareUtils = new ShareUtils();
        title2 = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
        // Must run after setContentView and the view lookups above, since setWebViewSet uses
        // mWebView; a missing "url" extra gives null here.
        setWebViewSet(getIntent().getStringExtra("url"));
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {

        // Each bridge is registered before loadUrl because an object added with
        // addJavascriptInterface only becomes visible to page scripts on the next page load. The
        // page calls this one as invitation_Reward.clickOnAndroid(): a logged-in user gets a share
        // panel built from the user's spread link, title2 and umShareListener, so a finished share
        // leads to setRequest1; otherwise the login screen opens and this activity closes.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    String urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();
                    mShareAction = shareUtils.intPlatform(RiskWebMeasureViewActivity.this, urlYaoQing, title2 + "", umShareListener, "注册即拿2018元红包");
                    shareUtils.open(RiskWebMeasureViewActivity.this, mShareAction);
                } else {
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "invitation_Reward");
        // Jump_to_Investment_page: when logged in, broadcasts the ACTION_FINANCE action for
        // whatever receiver listens for it and closes this screen; otherwise opens login and
        // closes.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                if(BaseApplication.getInstance().getUser_2().isLogged()) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_FINANCE");
                    fa.sendBroadcast(intent);
                    finish();
                }else{
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "Jump_to_Investment_page");

        // JumpHomePage: same login split as above, but broadcasts TO_HOME instead.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                if(BaseApplication.getInstance().getUser_2().isLogged()) {
                    Intent intent = new Intent();
                    intent.setAction("TO_HOME");
                    fa.sendBroadcast(intent);
                    finish();
                }else{
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }, "JumpHomePage");

        // jumpToDetails receives four strings from the page; product_id must not be null because
        // equals is called on it below.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String borrowId,String prioduct_type, String product_id,String title) {
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("borrowId", borrowId);
                    map.put("product_id", product_id);
                    // Example: ("12", "3", "8", "Plan A") builds borrowId=12, planBidId=12,
                    // product_id=8, product_type=3, title_name=Plan A and opens
                    // BidDetailsPlanActivity; with product_id "5" only borrowId and product_id are
                    // set and BidDetailsCommonActivity opens.
                    if (product_id.equals("8")) {
                        map.put("planBidId", borrowId);
                        map.put("product_id", product_id);
                        map.put("product_type", prioduct_type);
                        map.put("title_name", title);
                        UIManager.switcher(fa, BidDetailsPlanActivity.class, map);
                    } else {
                        map.put("borrowId", borrowId);
                        map.put("product_id", product_id);
                        UIManager.switcher(fa, BidDetailsCommonActivity.class, map);
                    }
                    finish();
                } else {
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "jumpToDetails");

        // jump_login opens the login screen unconditionally, without checking the current login
        // state.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(fa, LoginExerciseActivity.class);
                startActivity(intent);
                finish();
            }
        }, "jump_login");

        // jump_investment_list behaves the same as Jump_to_Investment_page, so the page may call
        // either name.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                if(BaseApplication.getInstance().getUser_2().isLogged()) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_FINANCE");
                    fa.sendBroadcast(intent);
                    finish();
                }else{
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }, "jump_investment_list");
        mWebView.getSettings().setBuiltInZoomControls(true);//设置放大缩小按钮
        mWebView.setWebChromeClient(new WebChromeClient());
        // 设置属性,支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 关闭内置缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 隐藏放大缩小按钮
        mWebView.getSettings().setDisplayZoomControls(false);
        // WebChrome and MyWebViewClient are set before loadUrl so the first page's title, progress
        // and start callbacks reach them.
        mWebView.setWebChromeClient(new WebChrome());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(url);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK so it can complete shares that return
        // through another activity and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue this activity created itself; no other screen uses it.
        if (requen != null) {
            requen.stop();
        }
        super.onDestroy();
    }


    /**
     * Only onResult acts: a successful share is reported to the server through setRequest1, while
     * start, error and cancel are ignored.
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
     * Builds the parameters for request code "203" through DataHandler, adds the logged-in user's
     * id, and sends them as a GET, since JsonObjectRequest with a null body uses GET.
     */
    private void setRequest1() {

        Map<String, String> map = DataHandler.getNewParameters("203");
        map.put("id", ((BaseApplication) RiskWebMeasureViewActivity.this.fa.getApplication()).getUser_2().getId());
        JsonObjectRequest jsonObject = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon00, error);
        // Timeout of 55000 ms with Volley's default retry count and backoff multiplier 1, so each
        // retry doubles the timeout: 55 s for the first attempt, then 110 s on the first retry.
        jsonObject.setRetryPolicy(new DefaultRetryPolicy(55000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, (float) 1));
        requen.add(jsonObject);
    }

    /**
     * The response content is not read; only failures are acted on, through the error listener
     * below.
     */
    private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

        }
    };

    /**
     * Failures are handed to DataHandler.errorHandler.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
        }
    };


    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only on the first page start: the flag is set before loadUrl so the onPageStarted
            // this reload triggers skips the branch instead of reloading again.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Matches WebViewClient's String overload, so it is called for link navigation. If
         * openOutside reports the URL handled, nothing loads here; otherwise the link loads in
         * this same WebView. Returning true in both cases keeps the system from opening its own
         * browser.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (BaseWebActivity.openOutside(fa, url)) {
                return true;
            }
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


    }

    // 网页打开 监听
    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Stores the page title and redraws the title bar with it and a back button each time
            // a page reports its title.
            textTitle = title;
            TitleManager.showTitle(RiskWebMeasureViewActivity.this, null, textTitle, true, 0, R.string.tv_back, 0);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {//判断 进度条 的位置
            // Example: 40 shows the bar at 40 of 100; 100 hides it until the next page's progress
            // below 100 makes it visible again.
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
