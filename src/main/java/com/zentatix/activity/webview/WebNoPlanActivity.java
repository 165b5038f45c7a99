/*
 * Shows a web page in a WebView, loading either a URL or raw HTML passed in the launching intent's
 * extras. onCreate builds the views and reads the extras. It then rewrites site-relative or
 * in-domain URLs with app markers and signed login parameters, sets cookies and loads the page.
 * Meanwhile two Volley requests fetch the user's red-bag total and risk info into fields that
 * later decide what the back arrow does. Page script reaches native screens through named
 * JavaScript bridge objects, and links clicked inside the page are reloaded with extra query
 * parameters unless openOutside takes them.
 */
package com.zentatix.activity.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.activity.user.activity.RegisterExerciseActivity;
import com.zentatix.dialog.SampleTipDialog;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.RedBagResponse;
import com.zentatix.entity.RiskBean;
import com.zentatix.entity.RiskBeanResponse;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.zentatix.manager.UIManager;
import com.zentatix.product.view.WebLoadingView;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.Md5Util;
import com.zentatix.utils.ShareUtils;
import com.zentatix.widget.webview.BaseWebChromeClient;
import com.zentatix.widget.webview.BaseWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 没有定存计划的活动页面
 */
public class WebNoPlanActivity extends Activity {

    private static final String TAG = WebNoPlanActivity.class.getSimpleName();
    private BaseWebView webContent;
    private ProgressBar pgbar;
    private ImageView ivBack;
    private TextView tv_title;
    private String url;
    private String content;
    private String mTitle;
    private WebLoadingView loadingView;//等待动画
    private ShareAction mShareAction;
    private ShareUtils shareUtils;
    private SampleTipDialog sampleTipDialog;

    /**
     * Created in initView before initData queues the two startup requests on it; onDestroy stops
     * its dispatcher threads.
     */
    private RequestQueue requestQueue;
    /**
     * Stays 0 until the red-bag request succeeds; any value above 0 switches the back-arrow
     * dialogs to the reward_tip01 text that shows this amount.
     */
    private int totalRedbagAmount;

    /**
     * Null until the risk request succeeds, and fetched again when the page calls
     * assessmentSuccess; the back arrow on the risk page reads it to choose between a dialog and
     * going back.
     */
    private RiskBean riskBean = null;



    /**
     * Read from the "isAddKey" extra, default true; when false the URL is loaded exactly as given,
     * without urlDispose's domain prefix or parameters.
     */
    private boolean isAddKey = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the app draws the status bar background so its color can be set;
        // older versions keep the system bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置顶部状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_basewebview);
        // Order matters: initView creates the request queue and WebView that initData uses, and
        // initData sets url and content before refresh loads them.
        initView();
        initData();
        refresh();
    }


    private void initView() {
        // The queue is built on the application context and carries every request this page sends.
        requestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        pgbar = (ProgressBar) findViewById(R.id.pg_bar);
        pgbar.setMax(100);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webContent = (BaseWebView) findViewById(R.id.web_content);
        tv_title = (TextView) findViewById(R.id.top_title_tv);
        BaseWebChromeClient webChromeClient = new BaseWebChromeClient() {
            /**
             * 获取WebView的标题
             *
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title passed in the intent always wins over the page's own title, so the
                // header stays fixed as the user navigates.
                if (TextUtils.isEmpty(mTitle)) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText(mTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pgbar.setProgress(newProgress);
                // The bar hides only at 100; any lower value, such as a new page starting, shows
                // it again.
                if (newProgress == 100) {
                    pgbar.setVisibility(View.GONE);
                } else {
                    pgbar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webContent.setWebChromeClient(webChromeClient);
        webContent.setWebViewClient(new MyWebViewClient());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow decides by substrings of the current URL, checked in this order,
                // and the first match wins, so a URL containing both riskAppraisal and recharge
                // gets the risk handling.
                String url = webContent.getUrl();
                // With no current URL it falls back to plain history navigation.
                if (url == null) {
                    backPage();
                    return;
                }

                if (url.contains("riskAppraisal")) { //风险评估页面
                    // A dialog shows only while risk info is missing or carries user id 0;
                    // otherwise the arrow goes back normally.
                    if (riskBean == null || riskBean.getUser_id() == 0) {
                        String tipContent = null;
                        if (totalRedbagAmount > 0) {
                            // With totalRedbagAmount 50 the format argument becomes "50", so
                            // reward_tip01 names the amount; at 0 the page-specific tip is used
                            // instead.
                            tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            tipContent = getString(R.string.reward_tip02);
                        }
                        showCustomDialog(tipContent, getString(R.string.reward_assessment_continue), getString(R.string.reward_assessment_cancel));
                    } else {
                        backPage();
                    }
                } else if (url.contains("appraisalResult")) {//风险评估结果页面
                    String tipContent = null;
                    if (totalRedbagAmount > 0) {
                        tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        tipContent = getString(R.string.reward_rechargetip);
                    }
                    showCustomDialog(tipContent, getString(R.string.reward_recharge), getString(R.string.reward_notrecharge));
                } else if (url.contains("regUserByFive_regDealSubmit.action")) { //绑定引导页
                    String tipContent = null;
                    if (totalRedbagAmount > 0) {
                        tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        tipContent = getString(R.string.reward_paypermissiontip);
                    }
                    showCustomDialog(tipContent, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));
                } else if (url.contains("control.action")) { //开户资料录入页面
                    // Here the dialog appears only when the WebView title contains the
                    // account-opening text; other pages under this URL just go back.
                    if (webContent.getTitle().contains("开户注册")) {
                        String tipContent = null;
                        if (totalRedbagAmount > 0) {
                            tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            tipContent = getString(R.string.reward_openaccounttip);
                        }
                        showCustomDialog(tipContent, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));
                    } else {
                        backPage();
                    }
                } else if (url.contains("recharge")) { //充值页面
                    // The recharge page closes the activity at once, ignoring WebView history.
                    finish();
                } else {
                    backPage();
                }
            }
        });
    }

    /**
     * Walks back through WebView history first and closes the activity only when none is left.
     */
    private void backPage() {
        if (webContent.canGoBack()) {
            webContent.goBack();
        } else {
            finish();
        }
    }

    /**
     * The single dialog is reconfigured on every call, and its cancel action finishes the whole
     * activity.
     */
    private void showCustomDialog(String tipContent, String sureTxt, String cancelTxt) {
        sampleTipDialog.setContent(tipContent);
        sampleTipDialog.setSureText(sureTxt);
        sampleTipDialog.setCancelText(cancelTxt);
        sampleTipDialog.setOnCanceListener(new SampleTipDialog.OnCancelListener() {
            @Override
            public void cancel() {
                finish();
            }
        });
        sampleTipDialog.show();
    }

    protected void initData() {

        // Both requests are asynchronous, so a back press before their replies arrive sees
        // totalRedbagAmount 0 and riskBean null.
        getRiskInfoRequest();
        getRedBagRequest();
        // Created here, so showCustomDialog must not run before initData.
        sampleTipDialog = new SampleTipDialog(this);
        Bundle mBundle = null;
        if (getIntent() != null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
            // An empty url is not null, so with isAddKey true it still reaches urlDispose and
            // becomes the domain plus app parameters.
            url = mBundle.getString("url", "");
            mTitle = mBundle.getString("title", "");
            content = mBundle.getString("body", "");
            isAddKey = mBundle.getBoolean("isAddKey", true);
            if (url != null && isAddKey) {
                urlDispose();
            }
        }
        // The page has not loaded yet, so without a passed title the header waits for
        // onReceivedTitle to supply one.
        if (TextUtils.isEmpty(mTitle)) {
            tv_title.setText(webContent.getTitle());
        } else {
            tv_title.setText(mTitle);
        }
        shareUtils = new ShareUtils();
    }

    /**
     * Relative paths get the site domain prepended; only URLs on that domain gain parameters, so
     * outside links pass through unchanged.
     */
    private void urlDispose() {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = DataHandler.DOMAIN + url;
        }
        if (url.startsWith(DataHandler.DOMAIN)) {
            // The #operationalData fragment is moved to the end so the query sits before it:
            // DOMAIN/p.html#operationalData becomes DOMAIN/p.html?showin=app#operationalData.
            if (url.contains("#operationalData")) {
                url = url.replace("#operationalData", "");
                url += url.contains("?") ? "&showin=app" : "?showin=app";
                url += "#operationalData";
            } else {
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    // A URL that already carries an id parameter only gets showin=app, with & or ?
                    // chosen by whether a query exists.
                    if (url.contains("?id=") || url.contains("&id=")) {
                        String uidSign = BaseApplication.getInstance().getUser_2().getId();
                        String key = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
                        url += url.contains("?") ? "&" : "?";
                        url += "showin=app";
                    } else {
                        // Otherwise the login id and a key are appended. The key is the MD5 of the
                        // user id, the current hour as yyyy-MM-dd-HH and ServerConfig.KEY, so it
                        // changes every hour; /a.html?x=1 ends as
                        // DOMAIN/a.html?x=1&showin=app&id=<uid>&key=<md5>&client=2&appCode=1.
                        String uidSign = BaseApplication.getInstance().getUser_2().getId();
                        String key = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
                        url += url.contains("?") ? "&" : "?";
                        url += "showin=app&id=" + uidSign + "&key=" + key + "&client=2&appCode=1";
                    }
                } else {
                    // Logged-out users get only showin=app.
                    url += url.contains("?") ? "&" : "?";
                    url += "showin=app";
                }
            }
        }
    }

    protected void refresh() {
        setWebViewSet(url);
        Log.e("url-------", "" + url);
    }

    /**
     * Registers every bridge object before loading, since a page only sees interfaces added before
     * it loads. It then sets cookies and loads url, or content as HTML when url is empty.
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        //跳转注册页面
        webContent.addJavascriptInterface(new Object() {
            // Each bridge is reached from page script as window.<name>.<method>(), for example
            // jump_login.clickOnAndroid().
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(WebNoPlanActivity.this, RegisterExerciseActivity.class);
                startActivity(intent);
                finish();
            }
        }, "jump_register");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // Logged-in users share their own spread link; others are sent to login and this
                // page closes.
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    String urlYaoQing;
                    urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();
                    String title = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
                    mShareAction = shareUtils.intPlatform(WebNoPlanActivity.this, urlYaoQing, "" + title, umShareListener, "注册即拿2018元红包");
                    shareUtils.open(WebNoPlanActivity.this, mShareAction);
                } else {
                    Intent intent = new Intent(WebNoPlanActivity.this, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "invitation_Reward");
        //跳转登入页面
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(WebNoPlanActivity.this, LoginExerciseActivity.class);
                startActivity(intent);
                finish();
            }
        }, "jump_login");
        //跳转投资页面
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // Broadcasts ACTION_FINANCE and returns RESULT_OK before closing; what follows is
                // up to the broadcast receivers and the calling activity.
                Intent investIntent = new Intent("ACTION_FINANCE");
                sendBroadcast(investIntent);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, "Jump_to_Investment_page");
        //跳转优惠券页面
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Log.e(TAG, "Jump_to_welfare_page");
                Intent toWelfare = new Intent(WebNoPlanActivity.this, BaseWebActivity.class);
                // Unlike most bridges here, this one leaves this page open beneath the new screen.
                toWelfare.putExtra("url", "/public/weixinNew/index.html#/coupon");
                startActivity(toWelfare);
            }
        }, "Jump_to_welfare_page");
        //跳转查询余额页面
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(WebNoPlanActivity.this, QueryDetailedActivity.class);
                startActivity(intent);
            }
        }, "nativeJumpbalance");
        //风险测评开始
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Log.e(TAG, "assessmentStart");
            }
        }, "assessmentStart");
        //风险测评结束
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Log.e(TAG, "assessmentSuccess");
                // Fetches risk info again once the page reports the assessment done, so the back
                // arrow on the risk page stops showing its dialog once the new user id is
                // non-zero.
                getRiskInfoRequest();
            }
        }, "assessmentSuccess");

        //活动添加去投资按钮
        webContent.addJavascriptInterface(new Object() {
            // One object exposes six methods under hzedWebview; three of them only return
            // RESULT_OK and close.
            @JavascriptInterface
            public void hzed_Immediate_investment_android() {
                //调用原生方法
                Intent intent = new Intent();
                intent.setAction("ACTION_FINANCE");
                sendBroadcast(intent);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_return_android() {
                //调用原生方法
                setResult(Activity.RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_transaction_records_android() {
                //调用原生方法
                UIManager.switcher(WebNoPlanActivity.this, MyMyBillRecordActivity.class);
                finish();
            }

            @JavascriptInterface
            public void hzed_risk_assess_android() {
                // Opens a new instance of this activity on the risk appraisal page; isAddKey
                // defaults to true there, so urlDispose prefixes the domain and adds parameters.
                Intent intent = new Intent(WebNoPlanActivity.this, WebNoPlanActivity.class);
                String url = "/public/weixinNew/index.html#/riskAppraisal";
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }


            @JavascriptInterface
            public void hzed_determine_android() {
                //调用原生方法
                setResult(Activity.RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void closAuthorizationClick() {
                //调用原生方法
                setResult(Activity.RESULT_OK);
                finish();
            }


        }, "hzedWebview");
        //跳转至标的详情页
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String borrowId, String prioduct_type, String product_id, String title) {
                Map<String, Object> map = new HashMap<>();
                map.put("borrowId", borrowId);
                map.put("product_id", product_id);
                // Product ids 8 and 10 open the plan detail screen with extra keys; any other id
                // opens the common detail screen. A null product_id throws before either branch.
                if (product_id.equals("8") | product_id.equals("10")) {
                    map.put("planBidId", borrowId);//定期标id
                    map.put("product_id", product_id);//标的8或10
                    map.put("product_type", prioduct_type);//定期产品类型
                    map.put("title_name", title);//标的名字
                    UIManager.switcher(WebNoPlanActivity.this, BidDetailsPlanActivity.class, map);
                } else {
                    map.put("borrowId", borrowId);
                    map.put("product_id", product_id);
                    UIManager.switcher(WebNoPlanActivity.this, BidDetailsCommonActivity.class, map);
                }
                finish();
            }
        }, "jumpToDetails");

        //添加分享按钮
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String url, String mTitle, String mContent) {
                // Shares the URL, title and text the page passes; a completed share triggers
                // setRequest1 through umShareListener.
                mShareAction = shareUtils.intPlatform(WebNoPlanActivity.this, url, "" + mContent, umShareListener, mTitle);
                shareUtils.open(WebNoPlanActivity.this, mShareAction);
            }
        }, "operate_share");

        //添加选择使用的优惠券
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String id, String type, String amount, String minExpense, String apr) {
                // Maps the coupon type to a flag: redbag 1, interestCoupon 2, activityRedbag 3,
                // anything else an empty string; a null type throws.
                String flag = "";
                if (type.equals("redbag")) {
                    flag = "1";
                } else if (type.equals("activityRedbag")) {
                    flag = "3";
                } else if (type.equals("interestCoupon")) {
                    flag = "2";
                }
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("money", amount);
                intent.putExtra("flag", flag);
                intent.putExtra("minExpense", minExpense);
                intent.putExtra("couponApr", apr);
                // Returns result code 1, not RESULT_OK, so the caller must check for 1 to read the
                // coupon extras.
                setResult(1, intent);
                finish();
            }
        }, "Jump_coupons");

        // Logged-in sessions carry the app cookie plus sign=<userId>; logged-out ones only
        // appCode=1. Either way synCookies clears all other cookies first.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String userId = BaseApplication.getInstance().getUser_2().getId();
            String cookie = BaseApplication.getInstance().getCookie();
            String signCookie = "sign=" + userId;
            synCookies(this, url, cookie, signCookie);
        } else {
            synCookies(this, url, "appCode=1");
        }

        // url wins over content; with both empty nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webContent.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            // A null base URL loads the HTML with no site origin, so relative links inside content
            // do not resolve against the site.
            webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * 同步一下cookie
     *
     * @param context
     * @param url
     */
    public static void synCookies(Context context, String url, String cookie) {
        // createInstance must run before the getInstance call below, which otherwise throws.
        // removeAllCookie wipes every stored cookie, so only the given one remains, set for url's
        // domain.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 同步一下cookie
     *
     * @param context
     * @param url
     */
    public static void synCookies(Context context, String url, String cookie, String signCookie) {
        // Same as the single-cookie version, but sets both cookies on the same URL after the wipe.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, cookie);
        cookieManager.setCookie(url, signCookie);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 分享监听同步处理
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Only a successful share is reported to the server; start, error and cancel do nothing.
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

    @Override
    protected void onDestroy() {
        // Asks the home fragment to refresh whenever this page closes, however it was left.
        EventMessage eventMessage = new EventMessage<>(HomeTransformFragment.BUSTYPE_REFRESHHOME);
        EventBusUtil.post(eventMessage);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (webContent != null) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroy(), since WebView must be out of the hierarchy when destroyed.
            webContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webContent.clearHistory();
            ((ViewGroup) webContent.getParent()).removeView(webContent);
            webContent.destroy();
            webContent = null;
        }
        super.onDestroy();
    }

    /**
     * Replies to the share report are ignored.
     */
    private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {


        }
    };
    /**
     * Failures of the share report go to DataHandler.errorHandler; the two startup requests only
     * log their own errors.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(WebNoPlanActivity.this, error);
        }
    };

    /**
     * Handles navigation inside the WebView and stops loads whose certificate check fails.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "url=" + url);
            // Links that openOutside takes, returning true, leave the WebView; every other link is
            // reloaded with parameters appended, so DOMAIN/b.html?q=2 becomes
            // DOMAIN/b.html?q=2&showin=app&appCode=1.
            if (BaseWebActivity.openOutside(WebNoPlanActivity.this, url)) {
                return true;
            }
            url += url.contains("?") ? "&" : "?";
            url += "showin=app&appCode=1";
            view.loadUrl(url);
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation calls the String overload above, so newer platform
            // versions get the same handling.
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load, so a page with a certificate error does not display.
            handler.cancel();
        }
    }

    /**
     * 往请求里面添加通用的参数
     */
    public void addCommonParams(Map<String, Object> params) {
        // Adds only the hourly key, the same MD5 as in urlDispose; logged-out users send no key.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign = BaseApplication.getInstance().getUser_2().getId();
            String key = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            params.put("key", key);
        }
    }

    /**
     * 获取总的红包金额
     *
     * @param
     */
    private void getRedBagRequest() {
        Map<String, Object> params = new HashMap<>();
        // Asks for the total on platform 3 and stores it in totalRedbagAmount on success; failures
        // only log, leaving the field at its earlier value.
        params.put("platform", 3);
        addCommonParams(params);//公共参数添加
        String buildUrl = DataHandler.DOMAIN + "/refactoring/investment/common/totalRedbagAmount";
        String buildUrls = DataHandler.getBuildUrls(params, buildUrl);
        GsonRequest<RedBagResponse> gsonRequest = new GsonRequest<RedBagResponse>(buildUrls, RedBagResponse.class,
                new Response.Listener<RedBagResponse>() {
                    @Override
                    public void onResponse(RedBagResponse baseBean) {
                        if (baseBean.isSuccess()) {
                            totalRedbagAmount = baseBean.data.getTotalRedbagAmount();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // Sends the user id and a fixed version header on every attempt, logged in or not.
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };

        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * 获取用户的风险信息
     */
    private void getRiskInfoRequest() {

        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);//公共参数添加
        String riskUrl = DataHandler.DOMAIN+"/refactoring/investment/h5/risk/estimate";
        String buildUrls = DataHandler.getBuildUrls(params, riskUrl);
        GsonRequest<RiskBeanResponse> gsonRequest = new GsonRequest<RiskBeanResponse>(buildUrls, RiskBeanResponse.class,
                new Response.Listener<RiskBeanResponse>() {
                    @Override
                    public void onResponse(RiskBeanResponse baseBean) {
                        // An unsuccessful reply keeps the earlier riskBean, so the back-arrow
                        // check sees the previous state.
                        if (baseBean.isSuccess()) {
                            riskBean = baseBean.data;
                            Log.i(TAG, riskBean.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };

        // Tagging with TAG lets all of this page's requests be cancelled together by tag.
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);

    }

    private void setRequest1() {//提交分享
        // Reports a completed share using DataHandler.getNewParameters with code 203 plus the user
        // id; a null body makes Volley send it as a GET.
        Map<String, String> map = DataHandler.getNewParameters("203");
        map.put("id", BaseApplication.getInstance().getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon00,error);
        // 55000 ms timeout, one retry and multiplier 1, so the retry's timeout grows to 55000 +
        // 55000 = 110000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(55000,1,1));
        requestQueue.add(request);
    }

    /**
     * 显示正在进展中的动画
     *
     */
    public void showLoadView() {
        // The loading view exists only if the layout has R.id.loadingView; otherwise nothing
        // happens.
        if (findViewById(R.id.loadingView) != null) {
            loadingView = (WebLoadingView) findViewById(R.id.loadingView);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    /**
     * 隐藏动画
     */
    public void hideLoadView() {
        // Uses the view cached by showLoadView, else looks it up, so it also works when called
        // first.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.close();
        } else if (findViewById(R.id.loadingView) != null) {
            loadingView = (WebLoadingView) findViewById(R.id.loadingView);
            loadingView.setVisibility(View.GONE);
            loadingView.close();
        }
    }


}
