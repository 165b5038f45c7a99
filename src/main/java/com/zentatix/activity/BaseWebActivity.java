/*
 * Shows a web page inside a WebView with a title bar, progress bar and loading animation, and
 * connects that page to native screens. onCreate runs showLoadView, initView, initData and refresh
 * in that order: initView builds the request queue, views and web clients; initData fires two
 * background requests (red-bag total and risk assessment) and reads the url, bbs, title, body and
 * isAddKey extras, rewriting the url for the app's own host; refresh registers the JavaScript
 * bridges, sets cookies and loads the url or the inline HTML. The fetched totalRedbagAmount and
 * riskBean are read later by the back-icon handler to decide whether leaving needs a confirmation
 * dialog. Links to other hosts are handed to an external app through openOutside.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.zentatix.manager.UIManager;
import com.zentatix.product.view.WebLoadingView;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.Md5Util;
import com.zentatix.utils.ShareUtils;
import com.zentatix.widget.webview.BaseWebChromeClient;
import com.zentatix.widget.webview.BaseWebView;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnKeyListener so the WebView's own back-key events come to onKey, which walks the
 * page history before closing the screen.
 */
public class BaseWebActivity extends Activity implements View.OnKeyListener {

    private static final String TAG = BaseWebActivity.class.getSimpleName();
    /**
     * Stays null until getRiskInfoRequest succeeds; the back-icon handler treats null, or a user
     * id of 0, as an unfinished risk assessment.
     */
    private RiskBean riskBean = null;
    /**
     * Read from the "isAddKey" extra, defaulting to true; it controls both the initial url rewrite
     * in urlDispose and the query parameters added to links followed inside the page.
     */
    private boolean isAddKey = true;

    /**
     * The order matters: the layout must be set before showLoadView and initView call
     * findViewById, initData needs the request queue and views from initView, and refresh needs
     * the url that initData reads from the extras.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour can only be set from API 21 up, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_basewebview);
        showLoadView();
        initView();
        initData();
        refresh();
    }

    /**
     * Inline HTML from the "body" extra; setWebViewSet loads it only when url is empty.
     */
    private String content;
    private ImageView ivBack;
    private TextView tv_title;
    /**
     * A non-empty title from the extras overrides whatever title the page reports.
     */
    private String mTitle;
    private ProgressBar pgbar;
    private RequestQueue requestQueue;
    /**
     * Stays 0 until getRedBagRequest succeeds; any value above 0 switches the leave dialogs to the
     * reward_tip01 text that shows the amount.
     */
    private int totalRedbagAmount;

    private BaseWebView webContent;

    /**
     * 初始化View
     */
    private void initView() {
        // One queue carries the red-bag, risk and share-reward requests; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        pgbar = (ProgressBar) findViewById(R.id.pg_bar);
        // WebView reports progress as 0 to 100, so a max of 100 maps it straight onto the bar.
        pgbar.setMax(100);
        ivBack = findViewById(R.id.iv_back);

        webContent = findViewById(R.id.web_content);
        tv_title = (TextView) findViewById(R.id.top_title_tv);

        BaseWebChromeClient webChromeClient = new BaseWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs each time the page reports a title, so a fixed mTitle keeps winning over
                // page titles after every navigation.
                if (TextUtils.isEmpty(mTitle)) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText(mTitle);
                }
            }

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pgbar.setProgress(newProgress);
                // At 100 both the bar and the loading view are hidden. Any other value shows them,
                // except that at exactly 90 the else branch shows the loading view and the next
                // check hides it again, so only the thin bar stays visible from that point.
                if (newProgress == 100) {
                    pgbar.setVisibility(View.GONE);
                    hideLoadView();
                } else {
                    pgbar.setVisibility(View.VISIBLE);
                    showLoadView();
                }
                if (newProgress == 90) {
                    hideLoadView();
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webContent.setWebChromeClient(webChromeClient);
        webContent.setWebViewClient(new MyWebViewClient());
        // Back-key handling is attached to the WebView, so it only fires while the WebView has
        // focus.
        webContent.setOnKeyListener(this);//设置返回键监听

        // Chooses what leaving means from substrings of the current URL, checked in this order so
        // the first match wins; for example a URL containing both "riskAppraisal" and "recharge"
        // takes the riskAppraisal branch and may show a dialog instead of closing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reward_tip;
                String url = webContent.getUrl();
                // getUrl can return null before any page has loaded, in which case there is
                // nothing to check and the normal back path runs.
                if (url == null) {
                    backPage();
                    return;
                }
                if (url.contains("riskAppraisal")) {
                    // No assessment result yet, or a result with user id 0, means the user is
                    // asked whether to continue; once a real result exists the normal back path
                    // runs.
                    if (riskBean == null || riskBean.getUser_id() == 0) {
                        if (totalRedbagAmount > 0) {
                            // TextUtils.join over a one-element array just yields that element, so
                            // an amount of 58 fills the string's placeholder with "58".
                            reward_tip = getString(R.string.reward_tip01, TextUtils.join(" ", new Object[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            reward_tip = getString(R.string.reward_tip02);
                        }
                        // Only the cancel button is given an action here, which closes the whole
                        // screen.
                        showCustomDialog(reward_tip, getString(R.string.reward_assessment_continue), getString(R.string.reward_assessment_cancel));
                    } else {
                        backPage();
                    }
                } else if (url.contains("appraisalResult")) {
                    if (totalRedbagAmount > 0) {
                        reward_tip = getString(R.string.reward_tip01, TextUtils.join(" ", new Object[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        reward_tip = getString(R.string.reward_rechargetip);
                    }
                    showCustomDialog(reward_tip, getString(R.string.reward_recharge), getString(R.string.reward_notrecharge));

                } else if (url.contains("regUserByFive_regDealSubmit.action")) {
                    if (totalRedbagAmount > 0) {
                        reward_tip = getString(R.string.reward_tip01, TextUtils.join(" ", new Object[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        reward_tip = getString(R.string.reward_paypermissiontip);
                    }
                    showCustomDialog(reward_tip, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));
                } else if (url.contains("control.action")) {
                    // On control.action pages the prompt only appears when the page title contains
                    // the account-opening text; other pages on that action go back normally.
                    if (webContent.getTitle().contains("开户注册")) {
                        if (totalRedbagAmount > 0) {
                            reward_tip = getString(R.string.reward_tip01, TextUtils.join(" ", new Object[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            reward_tip = getString(R.string.reward_openaccounttip);
                        }
                        showCustomDialog(reward_tip, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));

                    } else {
                        backPage();
                    }
                } else if (url.contains("recharge")) {
                    // Recharge pages close the screen at once, skipping any WebView history.
                    finish();
                } else {
                    backPage();
                }
            }
        });
    }


    /**
     * With bbs "1" the screen always closes; otherwise it steps back in WebView history, and
     * closes only when there is no earlier page.
     */
    private void backPage() {
        if (bbs.equals("1")) {
            finish();
        } else {
            if (webContent.canGoBack()) {
                webContent.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Only key-down of the back key is handled. After a history step or finish in the normal path
     * it returns true, so the event is consumed; in the bbs "1" path it finishes, leaves the
     * switch and returns false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (bbs.equals("1")) { // 如果是论坛, 那么按返回键不会用正常的上一页，因为当前WebView只需要显示一次页面
                        finish();
                        break;
                    }
                    if (webContent.canGoBack()) {
                        webContent.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Created in initData, so showCustomDialog can only be used after initData has run.
     */
    private SampleTipDialog sampleTipDialog;

    /**
     * 显示自定弹窗
     *
     * @param message
     */
    private void showCustomDialog(String message, String sureStr, String cancelStr) {
        // The single dialog instance is reused, so its texts and cancel listener are reset on
        // every call before it is shown.
        sampleTipDialog.setContent(message);
        sampleTipDialog.setSureText(sureStr);
        sampleTipDialog.setCancelText(cancelStr);
        sampleTipDialog.setOnCanceListener(new SampleTipDialog.OnCancelListener() {
            @Override
            public void cancel() {
                finish();
            }
        });
        sampleTipDialog.show();
    }

    /**
     * The page address after urlDispose; several methods declare a parameter or local with the
     * same name, which hides this field inside them.
     */
    private String url;

    /**
     * Defaults to "0"; the value "1" turns every back action into a plain finish.
     */
    private String bbs = "0";

    private ShareUtils shareUtils;

    /**
     * Both requests are queued before the extras are read because they do not depend on the url;
     * their results arrive later and only fill totalRedbagAmount and riskBean.
     */
    protected void initData() {
        getRiskInfoRequest();
        getRedBagRequest();
        sampleTipDialog = new SampleTipDialog(this);
        Bundle mBundle = null;
        // Without an intent or extras the url field stays null, and refresh then passes null
        // through to setWebViewSet.
        if (getIntent() != null)
            mBundle = getIntent().getExtras();
        if (mBundle != null) {
            url = mBundle.getString("url", "");
            bbs = mBundle.getString("bbs", "0");
            mTitle = mBundle.getString("title", "");
            content = mBundle.getString("body", "");
            isAddKey = mBundle.getBoolean("isAddKey", true);
            // Because getString defaults to "", url is non-null whenever extras exist, so
            // urlDispose runs whenever isAddKey is true.
            if (url != null && isAddKey) {
                urlDispose();
            }
        }
        if (TextUtils.isEmpty(mTitle)) {
            tv_title.setText(webContent.getTitle());
        } else {
            tv_title.setText(mTitle);
        }
        shareUtils = new ShareUtils();
    }

    /**
     * url处理
     */
    private void urlDispose() {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = DataHandler.DOMAIN + url;
        }
        if (isAppHost(url)) {
            // The fragment is stripped, the parameter is added and the fragment is put back so the
            // query stays before the "#". Example: "a.html?x=1#operationalData" becomes
            // "a.html?x=1&showin=app#operationalData".
            if (url.contains("#operationalData")) {
                url = url.replace("#operationalData", "");
                url += url.contains("?") ? "&showin=app" : "?showin=app";
                url += "#operationalData";
            } else {
                if (BaseApplication.getInstance().getUser_2().isLogged()) {//判断用户是否登录

                    // If the url already carries an id parameter only showin=app is added;
                    // otherwise the user id, the hourly key and the client and appCode values are
                    // added too.
                    if (url.contains("?id=") || url.contains("&id=")) {//判断url是否带用户id

                        String uidSign = BaseApplication.getInstance().getUser_2().getId();//用户ID
                        // The key is the MD5 of user id + current local hour as "yyyy-MM-dd-HH" +
                        // ServerConfig.KEY, so it changes at the top of each hour.
                        String sign = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);

                        url += url.contains("?") ? "&" : "?";
                        url += "showin=app";
                    } else {

                        String uidSign = BaseApplication.getInstance().getUser_2().getId();//用户ID
                        String sign = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);

                        url += url.contains("?") ? "&" : "?";
                        url += "showin=app&id=" + uidSign + "&key=" + sign + "&client=2&appCode=1";
                    }

                } else {
                    // Guests get only showin=app, with "?" or "&" chosen by whether a query is
                    // already present.
                    url += url.contains("?") ? "&" : "?";
                    url += "showin=app";
                }
            }

        }


    }

    /**
     * Matches only when both the scheme and the host equal those of DataHandler.DOMAIN, ignoring
     * case, port and path. An empty or null url, an "http" link against an "https" domain, or a
     * relative url with no scheme all give false.
     */
    private static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String appHost = Uri.parse(DataHandler.DOMAIN).getHost();
        return Uri.parse(DataHandler.DOMAIN).getScheme().equalsIgnoreCase(uri.getScheme()) && appHost != null && appHost.equalsIgnoreCase(uri.getHost());
    }

    /**
     * 不是本站的链接交给系统浏览器打开，不在带有原生接口的 WebView 里加载
     */
    public static boolean openOutside(Context context, String url) {
        // App-host links return false so the caller loads them in the WebView; every other url
        // returns true, even when no app could open it and the failure is only logged.
        if (isAppHost(url)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for url=" + url);
        }
        return true;
    }

    /**
     * 重新加载数据
     */
    protected void refresh() {
        // Passes the current url field into setWebViewSet, which re-registers every bridge, resets
        // cookies and loads the page again.
        setWebViewSet(url);
    }

    /**
     * 处理页面之间的交互
     *
     * @param url
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        // Page script calls this to open registration; the web screen closes behind it.
        webContent.addJavascriptInterface(new Object() {//跳注册
            @JavascriptInterface
            public void clickOnAndroid() {

                Intent intent = new Intent(BaseWebActivity.this, RegisterExerciseActivity.class);
                startActivity(intent);
                finish();

            }
        }, "jump_register");


        webContent.addJavascriptInterface(new Object() {//邀请好友领奖励
            @JavascriptInterface
            public void clickOnAndroid() {
                // Logged-in users share their spread link, and a completed share reaches
                // umShareListener, which sends the share-reward request; guests are sent to login
                // instead.
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    String urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();
                    String title = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
                    mShareAction = shareUtils.intPlatform(BaseWebActivity.this, urlYaoQing, "" + title, umShareListener, "注册即拿2018元红包");
                    shareUtils.open(BaseWebActivity.this, mShareAction);
                } else {
                    Intent intent = new Intent(BaseWebActivity.this, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "invitation_Reward");


        webContent.addJavascriptInterface(new Object() {//跳登录
            @JavascriptInterface
            public void clickOnAndroid() {

                Intent intent = new Intent(BaseWebActivity.this, LoginExerciseActivity.class);
                startActivity(intent);
                finish();

            }
        }, "jump_login");

        //H5调转页面
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {

                // Broadcasts the "ACTION_FINANCE" action and returns RESULT_OK so whatever listens
                // can switch to the investment page after this screen closes.
                Intent investIntent = new Intent("ACTION_FINANCE");
                sendBroadcast(investIntent);
                setResult(RESULT_OK);
                finish();
            }
        }, "Jump_to_Investment_page");


        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // Opens another instance of this screen with a relative url; since isAddKey
                // defaults to true there, urlDispose will prefix the domain and add the app
                // parameters. This screen stays open.
                Intent toWelfare = new Intent(BaseWebActivity.this, BaseWebActivity.class);
                String url = "/public/weixinNew/index.html#/coupon";
                toWelfare.putExtra("url", url);
                startActivity(toWelfare);
            }
        }, "Jump_to_welfare_page");


        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(BaseWebActivity.this, QueryDetailedActivity.class);
                startActivity(intent);
            }
        }, "nativeJumpbalance");

        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Log.e(TAG, "assessmentStart");
            }
        }, "assessmentStart");
        //评测成功
        webContent.addJavascriptInterface(new Object() {
            // Fetching the risk info again after a finished assessment lets the back icon stop
            // prompting once riskBean holds a non-zero user id.
            @JavascriptInterface
            public void clickOnAndroid() {
                Log.e(TAG, "assessmentSuccess");
                getRiskInfoRequest();
            }
        }, "assessmentSuccess");


        // Groups several page actions under one name; each either broadcasts, opens a native
        // screen, or just returns RESULT_OK, and every one of them closes this screen.
        webContent.addJavascriptInterface(new Object() {
            //供H5调用的原生方法
            @JavascriptInterface
            public void hzed_Immediate_investment_android() {//立即投资
                Intent intent = new Intent();
                intent.setAction("ACTION_FINANCE");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_return_android() {//返回
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_transaction_records_android() {//交易统计

                UIManager.switcher(BaseWebActivity.this, MyMyBillRecordActivity.class);
                finish();
            }

            @JavascriptInterface
            public void hzed_risk_assess_android() {//风险评测

                Intent intent = new Intent(BaseWebActivity.this, BaseWebActivity.class);
                String url = "/public/weixinNew/index.html#/riskAppraisal";
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }

            @JavascriptInterface
            public void hzed_determine_android() {//授权失败确定按钮
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void closAuthorizationClick() {//授权失败关闭按钮
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void toAotice() {//跳转到消息通知
                UIManager.switcher(BaseWebActivity.this, MessageCenterActivity.class);
                finish();
            }

            @JavascriptInterface
            public void toHome() {//跳转到首页
                Intent intent = new Intent();
                intent.setAction("TO_HOME");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void toReturnedPlan() {//跳转到还款计划
                UIManager.switcher(BaseWebActivity.this, BackPaymentPlanActivity.class);
                finish();
            }

            @JavascriptInterface
            public void toTopUpWithdrawal() {//跳转到充值提现
                UIManager.switcher(BaseWebActivity.this, TopupAndWithdrawalActivity.class);
                finish();
            }
        }, "hzedWebview");

        //        点击跳转详情
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String borrowId, String prioduct_type, String product_id) {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("borrowId", borrowId);
                map.put("product_id", product_id);

                // Only product ids "8" and "10" open the plan detail screen, with borrowId also
                // sent as planBidId; for any other id the screen simply closes.
                if (product_id.equals("8") | product_id.equals("10")) {
                    map.put("planBidId", borrowId);
                    map.put("product_id", product_id);
                    map.put("product_type", prioduct_type);
                    //跳转到计划标的详情
                    UIManager.switcher(BaseWebActivity.this, BidDetailsPlanActivity.class, map);
                }
                finish();
            }
        }, "jumpToDetails");


        //调转至分享
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String url, String mTitle, String mContent) {

                mShareAction = shareUtils.intPlatform(BaseWebActivity.this, url, "" + mContent, umShareListener, mTitle);
                shareUtils.open(BaseWebActivity.this, mShareAction);

            }
        }, "operate_share");

//        调转至使用卡券
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String id, String type, String money, String minExpense, String couponApr) {
                // Maps the coupon type to a flag: redbag is "1", interestCoupon is "2",
                // activityRedbag is "3", and any other type leaves it empty. The coupon is
                // returned to the caller with result code 1.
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
                intent.putExtra("money", money);
                intent.putExtra("flag", flag);
                intent.putExtra("minExpense", minExpense);
                intent.putExtra("couponApr", couponApr);
                setResult(1, intent);
                finish();
            }
        }, "Jump_coupons");


        // Logged-in users on the app host get the stored cookie plus sign, sign1 and _phone
        // cookies; everyone else, and every other host, gets only appCode=1.
        if (BaseApplication.getInstance().getUser_2().isLogged() && isAppHost(url)) {
            String userId = BaseApplication.getInstance().getUser_2().getId();
            String cookie = BaseApplication.getInstance().getCookie();
            String signCookie = "sign=" + userId;
            String sign1 = BaseApplication.getInstance().getUser_2().getSign1();
            String phone = BaseApplication.getInstance().getUser_2().getUserName();
            String sign1Cookie = "sign1=" + sign1;
            String phoneCookie = "_phone=" + phone;
            synCookies(this, url, cookie, signCookie, sign1Cookie, phoneCookie);
        } else {
            synCookies(this, url, "appCode=1");
        }
        // A url takes priority over inline content; inline HTML is loaded with a null base URL, so
        // relative links inside it have nothing to resolve against.
        if (!TextUtils.isEmpty(url)) {
            webContent.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * 同步WebView的Cookie
     *
     * @param context 上下文
     * @param url     地址
     */
    public static void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步WebView的Cookie
     *
     * @param context 上下文
     * @param url     地址
     */
    public static void synCookies(Context context, String url, String cookie, String signCookie, String sign1Cookie, String phoneCookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.setCookie(url, signCookie);
        cookieManager.setCookie(url, sign1Cookie);
        cookieManager.setCookie(url, phoneCookie);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Posts the home-refresh event first, then stops the queue so pending responses are not
     * delivered to this closing screen. The WebView is blanked, its history cleared, detached from
     * its parent and destroyed, and the field is nulled.
     */
    @Override
    protected void onDestroy() {
        EventMessage eventMessage = new EventMessage(HomeTransformFragment.BUSTYPE_REFRESHHOME);
        EventBusUtil.post(eventMessage);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (webContent != null) {
            webContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webContent.clearHistory();
            ((ViewGroup) webContent.getParent()).removeView(webContent);
            webContent.destroy();
            webContent = null;
        }
        super.onDestroy();
    }

    /**
     * 添加公共参数
     *
     * @param params
     */
    public void addCommonParams(Map<String, Object> params) {
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign = BaseApplication.getInstance().getUser_2().getId();//用户ID
            String sign = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            params.put("key", sign);
        }
    }

    /**
     * 获取红包总额
     */
    private void getRedBagRequest() {
        // Sends platform 3 plus the common key; on success the total feeds the leave-dialog text,
        // while errors are only logged, leaving the total at 0.
        final Map<String, Object> params = new HashMap<>();
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.getBuildUrls(params, DataHandler.DOMAIN + "/refactoring/investment/common/totalRedbagAmount");

        GsonRequest<RedBagResponse> gsonRequest = new GsonRequest<RedBagResponse>(url, RedBagResponse.class, new Response.Listener<RedBagResponse>() {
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
            // Every request also carries the user id and an app version in its headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * 获取评测信息
     */
    private void getRiskInfoRequest() {
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        String url = DataHandler.getBuildUrls(params, DataHandler.DOMAIN+"/refactoring/investment/h5/risk/estimate");

        GsonRequest<RiskBeanResponse> gsonRequest = new GsonRequest<RiskBeanResponse>(url, RiskBeanResponse.class, new Response.Listener<RiskBeanResponse>() {
            @Override
            public void onResponse(RiskBeanResponse baseBean) {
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
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    // 监听 回调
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


    //邀请好友奖励（分享）
    private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
        }
    };
    //    处理返回值的错误的方法 tag
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures of the share-reward request are passed to DataHandler.errorHandler with
            // this activity as context.
            DataHandler.errorHandler(BaseWebActivity.this, error);

        }
    };

    /**
     * Builds the share-reward request from DataHandler's parameter set plus the user id. The retry
     * policy allows a 55000 ms timeout with one retry; with a multiplier of 1 the retry's timeout
     * grows by 55000 ms to 110000 ms.
     */
    private void setRequest1() {
        Map<String, String> map = DataHandler.getNewParameters("203");
        map.put("id", BaseApplication.getInstance().getUser_2().getId());

        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon00, error);
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Decides how links inside the page are handled: dial links, app-host links and all other
     * links each take a different path.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//返回值是true的时候控制去webview打开，为false调用系统浏览器或第三方浏览器
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                view.reload();
            } else if (!openOutside(BaseWebActivity.this, url)) {
                Log.e(TAG, "url=" + url);
                view.loadUrl(isAddKey ? url + (url.contains("?") ? "&" : "?") + "showin=app&appCode=1" : url);
            }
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
            Uri url = request.getUrl();
            if (url.toString().startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, url);
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    private ShareAction mShareAction;
    private final static int TAKE_PHOTO_REQUEST_CODE = 4;
    private Uri cameraUri;

    /**
     * 显示加载view.
     */
    public void showLoadView() {
        if (findViewById(R.id.loadingView) != null) {
            loadingView = (WebLoadingView) findViewById(R.id.loadingView);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    /**
     * Cached by showLoadView or hideLoadView the first time either finds it in the layout.
     */
    private WebLoadingView loadingView;

    /**
     * 隐藏加载view.
     */
    public void hideLoadView() {
        // Uses the cached view when present, and otherwise looks it up, so hiding works even if
        // showLoadView never found it.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.close();
        } else {
            if (findViewById(R.id.loadingView) != null) {
                loadingView = (WebLoadingView) findViewById(R.id.loadingView);
                loadingView.setVisibility(View.GONE);
                loadingView.close();
            }
        }
    }

}
