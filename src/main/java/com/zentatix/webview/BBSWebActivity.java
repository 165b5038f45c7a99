/*
 * Hosts a WebView that shows a web page, or an HTML body from the launching Intent, with
 * app-specific query parameters and login cookies attached. The path runs onCreate, then initView
 * (clients and back button), then initData (reads extras, rewrites the URL, starts the red-bag and
 * risk requests), then refresh, which registers JavaScript bridges, sets cookies and loads the
 * page. Pages call the bridges to open native screens, share, or return coupon data to the caller.
 * The red-bag total and risk profile arrive asynchronously and pick the leave-confirmation dialog
 * shown by the back button. File-chooser callbacks from the WebView are held in fields until a
 * gallery result or a cancel completes them.
 */
package com.zentatix.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zentatix.activity.BackPaymentPlanActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MessageCenterActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;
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
import com.zentatix.utils.cammer.CammerFileUtils;
import com.zentatix.widget.webview.BaseWebChromeClient;
import com.zentatix.widget.webview.BaseWebView;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 公告详情界面
 */
public class BBSWebActivity extends Activity implements View.OnKeyListener {
    /**
     * Used both as the log tag and as the Volley request tag, so onDestroy can cancel the tagged
     * requests with cancelAll(TAG).
     */
    private static final String TAG = BBSWebActivity.class.getSimpleName();
    private BaseWebView webContent;
    private ProgressBar pgbar;
    /**
     * Looked up lazily by showLoadView or hideLoadView; stays null if the layout has no view with
     * that id.
     */
    private WebLoadingView loadingView;//本地
    /**
     * Read from the "url" extra, rewritten in place by urlDispose, then loaded by setWebViewSet
     * through refresh.
     */
    private String url;
    /**
     * Created in initView and stopped in onDestroy; all three network calls in this class go
     * through it.
     */
    private RequestQueue requestQueue;
    /**
     * Pending single-Uri chooser callback. A callback still pending is completed with null before
     * it is replaced, and the field is cleared after a value is delivered, so the WebView is never
     * left waiting.
     */
    ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Output Uri for a camera capture; onActivityResult hands it to the callback when a
     * REQUEST_CAMERA result is RESULT_OK.
     */
    private Uri cameraUri;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CHOOSE = 2;
    /**
     * Request code for the storage and camera permission prompt in selectImage.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 4;
    /**
     * Pending multi-Uri callback from onShowFileChooser. It follows the same replace-with-null and
     * clear-after-delivery rules as mUploadMessage.
     */
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Title from the "title" extra. When it is non-empty it overrides every title the page
     * reports.
     */
    private String mTitle;
    private TextView tv_title;
    /**
     * HTML body from the "body" extra. It is loaded only when url is empty.
     */
    private String content;
    private ImageView ivBack;
    private ShareAction mShareAction;
    private ShareUtils shareUtils;
    private SampleTipDialog sampleTipDialog;
    /**
     * Filled in by getRedBagRequest. It stays 0 until a successful response, and stays 0 on
     * failure, so until then the dialogs use the tip strings that carry no amount.
     */
    private int totalRedbagAmount;
    /**
     * Null until the risk request succeeds. The back button treats null or a user id of 0 as "not
     * assessed".
     */
    private RiskBean riskBean = null;
    /**
     * From the "isAddKey" extra, default true. When it is false, urlDispose is skipped and the URL
     * is loaded exactly as passed in.
     */
    private boolean isAddKey = true;    //H5加上key，产品页不通用

    /**
     * 为1 时返回直接关闭页面，为0 时先返回WebView的上一页面
     */
    private String bbs = "0";
    /**
     * Only onResult acts: a share that completes is reported to the server through setRequest1.
     * Start, error and cancel are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            setRequest1();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. initView creates the views and queue that initData uses, initData
        // sets url and creates the dialog, and refresh then loads the URL.
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_bbsweb_view);
        showLoadView();
        initView();
        initData();
        refresh();
    }

    private void initView() {
        // Uses the application context so the queue does not hold this Activity; onDestroy still
        // stops it explicitly.
        requestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
        pgbar = (ProgressBar) findViewById(R.id.pg_bar);
        // WebView progress runs from 0 to 100, so the bar's maximum matches it directly.
        pgbar.setMax(100);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webContent = (BaseWebView) findViewById(R.id.web_content);
        tv_title = (TextView) findViewById(R.id.top_title_tv);
        BaseWebChromeClient webChromeClient = new BaseWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The explicit title from the Intent wins over the page's own title whenever it is
                // non-empty.
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle)) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText(mTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows both the bar and the loading view, and 100 hides both.
                // At 90 the loading view is hidden again right after being shown, so it disappears
                // early while the bar stays. For example, 50 shows both, 90 shows only the bar,
                // and 100 shows neither.
                pgbar.setProgress(newProgress);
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


            /**
             * 旧版本WebView的文件选择回调
             **/
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // A chooser still pending is answered with null first, so that earlier request
                // ends before the new callback takes its place.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                selectImage();
            }

            // One-argument overload for the oldest WebViews; it forwards with an empty accept
            // type.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            /**
             * 5.0以下版本的回调
             **/
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // The capture hint is ignored; every path ends in the same selectImage flow.
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadMessagesAboveL != null) {
                    // Same rule as the older path: a pending multi-Uri callback is released with
                    // null before it is replaced.
                    mUploadMessagesAboveL.onReceiveValue(null);
                }
                mUploadMessagesAboveL = filePathCallback;
                selectImage();
                // Returning true tells the WebView that this client owns the chooser and will call
                // filePathCallback later, from onActivityResult or ReOnCancelListener.
                return true;
            }
        };
        webContent.setWebChromeClient(webChromeClient);
        webContent.setWebViewClient(new MyWebViewClient());
        webContent.setOnKeyListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl is null before any page has loaded; normalising it to "" keeps the
                // contains checks below from throwing.
                String url = webContent.getUrl();
                if (url == null) {
                    url = "";
                }
                // Substring tests are checked in this order and the first match wins. For example,
                // a URL containing both "riskAppraisal" and "recharge" takes the risk branch and
                // never reaches the plain finish.
                if (url.contains("riskAppraisal")) {//风险测评页面
                    // A riskBean still null means the request has not returned or has failed; both
                    // count as "not assessed" and show the reward dialog.
                    if (riskBean == null || riskBean.getUser_id() == 0) {//没有测评
                        String tipContent;
                        // With an amount, the tip is formatted with it. For example, 50 becomes
                        // the string "50" through TextUtils.join and fills the format argument of
                        // reward_tip01.
                        if (totalRedbagAmount > 0) {
                            tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            tipContent = getString(R.string.reward_tip02);
                        }
                        showCustomDialog(tipContent, getString(R.string.reward_assessment_continue), getString(R.string.reward_assessment_cancel));
                    } else {
                        backPage();
                    }
                } else if (url.contains("appraisalResult")) {//测评结果
                    // The result page always asks for confirmation and never calls backPage, so
                    // leaving it depends on the dialog.
                    String tipContent;
                    if (totalRedbagAmount > 0) {
                        tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        tipContent = getString(R.string.reward_rechargetip);
                    }
                    showCustomDialog(tipContent, getString(R.string.reward_recharge), getString(R.string.reward_notrecharge));
                } else if (url.contains("regUserByFive_regDealSubmit.action")) {//存管授权
                    String tipContent;
                    if (totalRedbagAmount > 0) {
                        tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                    } else {
                        tipContent = getString(R.string.reward_paypermissiontip);
                    }
                    showCustomDialog(tipContent, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));
                } else if (url.contains("control.action")) {//开户页面
                    // The account page shares its URL pattern with other pages, so the page title
                    // decides whether the dialog appears or the usual back handling runs.
                    if (webContent.getTitle().contains("开户注册")) {
                        String tipContent;
                        if (totalRedbagAmount > 0) {
                            tipContent = getString(R.string.reward_tip01, TextUtils.join(" ", new String[]{String.valueOf(totalRedbagAmount)}));
                        } else {
                            tipContent = getString(R.string.reward_openaccounttip);
                        }
                        showCustomDialog(tipContent, getString(R.string.reward_paypermission_continue), getString(R.string.reward_paypermission_cancel));
                    } else {
                        backPage();
                    }
                } else if (url.contains("recharge")) {
                    // Recharge pages close the Activity at once and skip the WebView history.
                    finish();
                } else {
                    backPage();
                }
            }
        });

    }

    /**
     * When bbs is "1" the Activity closes at once. Otherwise WebView history is walked back first,
     * and the Activity closes only when no history is left.
     */
    private void backPage() {
        if (bbs.equals("1")) {
            finish();
        } else {
            if (webContent.canGoBack()) {
                webContent.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so the matching ACTION_UP of the same press does not go
        // back a second time.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (bbs.equals("1")) {
                        finish();
                        break;
                    }
                    // Mirrors backPage for the hardware back key, but returns true afterwards so
                    // the Activity's default back handling does not also finish it.
                    if (webContent.canGoBack()) {
                        webContent.goBack(); // goBack()表示返回WebView的上一页面
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        // Other keys and other actions are not consumed and pass on to the WebView's normal
        // handling.
        return false;
    }

    /**
     * @param tipContent    提示内容
     * @param sureTxt       确认按钮文字
     * @param cancelTxt     取消按钮文字
     * @description：弹出框
     */
    private void showCustomDialog(String tipContent, String sureTxt, String cancelTxt) {
        // Relies on sampleTipDialog having been built in initData. The same instance is reused for
        // every prompt, with its texts overwritten on each call.
        sampleTipDialog.setContent(tipContent);
        sampleTipDialog.setSureText(sureTxt);
        sampleTipDialog.setCancelText(cancelTxt);
        // Only cancel is wired here, and it closes the Activity. This listener is set again on
        // every call.
        sampleTipDialog.setOnCanceListener(new SampleTipDialog.OnCancelListener() {
            @Override
            public void cancel() {
                finish();
            }
        });
        sampleTipDialog.show();
    }

    protected void initData() {
        // Both requests are asynchronous. Their results land in totalRedbagAmount and riskBean
        // later, so the first back press may still see the default values.
        getRiskInfoRequest();
        getRedBagRequest();
        sampleTipDialog = new SampleTipDialog(this);

        // Without extras, url stays null and content stays null, and refresh then loads nothing.
        Bundle mBundle = null;
        if (getIntent() != null) {
            mBundle = getIntent().getExtras();
        }
        if (mBundle != null) {
            // Defaults apply to missing extras: an empty url, bbs "0" (walk history on back), an
            // empty title and body, and key parameters enabled.
            url = mBundle.getString("url", "");
            bbs = mBundle.getString("bbs", "0");
            mTitle = mBundle.getString("title", "");
            content = mBundle.getString("body", "");
            isAddKey = mBundle.getBoolean("isAddKey", true);
            if (url != null && isAddKey) {
                urlDispose();
            }
        }
        if (TextUtils.isEmpty(mTitle)) {
            tv_title.setText(webContent.getTitle());
        } else {
            tv_title.setText(mTitle);
        }
        // The share bridges call shareUtils; it is created here, before refresh registers them.
        shareUtils = new ShareUtils();
    }

    /**
     * 补全链接并追加参数：
     * 已登录时用户id和当前年月日小时拼接后MD5作为key，加上client=2和id
     */
    private void urlDispose() {
        // Relative paths get the domain prefix. For example,
        // "/public/weixinNew/index.html#/coupon" becomes DataHandler.DOMAIN followed by that path.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = DataHandler.DOMAIN + url;
        }
        // Parameters are added only when scheme and host match the app domain, so other sites
        // never receive the user id or key.
        if (isAppHost(url)) {
            // The fragment is cut off, the query parameter is added, and the fragment is put back,
            // so the parameter lands before '#'. For example, "…/a.html#operationalData" becomes
            // "…/a.html?showin=app#operationalData".
            if (url.contains("#operationalData")) {//价值观页面
                url = url.replace("#operationalData", "");
                url += url.contains("?") ? "&showin=app" : "?showin=app";
                url = url + "#operationalData";
            } else if (BaseApplication.getInstance().getUser_2().isLogged()) {
                // A URL that already carries an id parameter gets only showin appended, so no
                // second id is added.
                if (url.contains("?id=") || url.contains("&id=")) {
                    String uidSign = BaseApplication.getInstance().getUser_2().getId();
                    Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH")
                            .format(new Date()) + ServerConfig.KEY);
                    url += url.contains("?") ? "&" : "?";
                    url += "showin=app";
                } else {
                    String uidSign = BaseApplication.getInstance().getUser_2().getId();
                    // The key is the MD5 of the user id, the current time formatted to the hour,
                    // and ServerConfig.KEY. It therefore changes every hour and is rebuilt on each
                    // load.
                    String sign = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH")
                            .format(new Date()) + ServerConfig.KEY);
                    // The separator depends on whether a query already exists: "?" starts one, "&"
                    // extends it.
                    url += url.contains("?") ? "&" : "?";
                    url += "showin=app&id=" + uidSign
                            + "&key=" + sign
                            + "&client=2&appCode=1";
                }
            } else {
                // Logged-out users get only showin=app, with no id or key.
                url += url.contains("?") ? "&" : "?";
                url += "showin=app";
            }
        }
    }


    protected void refresh() {
        // Loading goes through setWebViewSet each time, so bridges and cookies are set up again
        // before every load.
        setWebViewSet(url);
    }

    private static boolean isAppHost(String url) {
        // Empty or null input returns false before parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Only scheme and host are compared, both case-insensitively; port and path are ignored.
        // For example, an http URL on the same host as an https DOMAIN returns false.
        return Uri.parse(DataHandler.DOMAIN).getScheme().equalsIgnoreCase(uri.getScheme())
                && Uri.parse(DataHandler.DOMAIN).getHost().equalsIgnoreCase(uri.getHost());
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        // Each object is exposed to page scripts under the given global name, for example
        // jump_register.clickOnAndroid(). These methods are called on the WebView's JavaScript
        // bridge thread, not the UI thread.
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//jump_register
                Intent intent = new Intent(BBSWebActivity.this, RegisterExerciseActivity.class);
                startActivity(intent);
                finish();
            }
        }, "jump_register");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//invitation_Reward
                // Logged-in users share their spread link through the share panel, whose result
                // reaches umShareListener. Anyone else is sent to login and this screen closes.
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    String urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();

                    String title = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
                    mShareAction = shareUtils.intPlatform(BBSWebActivity.this, urlYaoQing, "" + title, umShareListener, "注册即拿2018元红包");
                    shareUtils.open(BBSWebActivity.this, mShareAction);
                } else {
                    Intent intent = new Intent(BBSWebActivity.this, LoginExerciseActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, "invitation_Reward");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(BBSWebActivity.this, LoginExerciseActivity.class);
                startActivity(intent);
                finish();
            }
        }, "jump_login");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//Jump_to_Investment_page
                // The broadcast and RESULT_OK tell the caller to switch to the investment tab
                // before this screen closes.
                Intent investIntent = new Intent("ACTION_FINANCE");
                sendBroadcast(investIntent);
                setResult(RESULT_OK);
                finish();
            }
        }, "Jump_to_Investment_page");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//Jump_to_welfare_page
                // Opens a new instance of this Activity with a relative path. urlDispose adds the
                // domain there, and since no "bbs" extra is passed, back walks history.
                Intent toWelfare = new Intent(BBSWebActivity.this, BBSWebActivity.class);
                String url = "/public/weixinNew/index.html#/coupon";
                toWelfare.putExtra("url", url);
                startActivity(toWelfare);
            }
        }, "Jump_to_welfare_page");

        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//nativeJumpbalance
                Intent intent = new Intent(BBSWebActivity.this, QueryDetailedActivity.class);
                startActivity(intent);
            }
        }, "nativeJumpbalance");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//assessmentStart
                Log.e(TAG, "assessmentStart");
            }
        }, "assessmentStart");
        // After the page reports a finished assessment, the risk profile is fetched again so the
        // back button stops treating the user as unassessed.
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {//assessmentSuccess
                Log.e(TAG, "assessmentSuccess");
                getRiskInfoRequest();
            }
        }, "assessmentSuccess");
        webContent.addJavascriptInterface(new Object() {
            // The page triggers each of these methods by name on the single hzedWebview object;
            // most close this screen, some after a broadcast or with RESULT_OK.
            @JavascriptInterface
            public void hzed_Immediate_investment_android() {//去复投
                Intent intent = new Intent();
                intent.setAction("ACTION_FINANCE");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_return_android() {
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void hzed_transaction_records_android() {//进入交易记录页面
                UIManager.switcher(BBSWebActivity.this, MyMyBillRecordActivity.class);
                finish();
            }

            @JavascriptInterface
            public void hzed_risk_assess_android() {//去风险评测
                // Replaces this screen with a fresh instance on the risk assessment page, so back
                // from there does not return here.
                Intent intent = new Intent(BBSWebActivity.this, BBSWebActivity.class);
                String url = "/public/weixinNew/index.html#/riskAppraisal";
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }

            @JavascriptInterface
            public void hzed_determine_android() {
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void closAuthorizationClick() {
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void toAotice() {
                UIManager.switcher(BBSWebActivity.this, MessageCenterActivity.class);
                finish();
            }

            @JavascriptInterface
            public void toHome() {
                Intent intent = new Intent();
                intent.setAction("TO_HOME");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }

            @JavascriptInterface
            public void toReturnedPlan() {  //还款计划列表
                UIManager.switcher(BBSWebActivity.this, BackPaymentPlanActivity.class);
                finish();
            }

            @JavascriptInterface
            public void toTopUpWithdrawal() {  //跳转到充值/提现流水
                UIManager.switcher(BBSWebActivity.this, TopupAndWithdrawalActivity.class);
                finish();
            }
        }, "hzedWebview");
        webContent.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void clickOnAndroid(String borrowId, String prioduct_type, String product_id) {
                Map<String, Object> map = new HashMap<>();
                map.put("borrowId", borrowId);
                map.put("product_id", product_id);
                if (product_id.equals("8") | product_id.equals("10")) {
                    map.put("planBidId", borrowId);
                    map.put("product_id", product_id);
                    map.put("product_type", prioduct_type);
                    UIManager.switcher(BBSWebActivity.this, BidDetailsPlanActivity.class, map);
                }
                finish();
            }
        }, "jumpToDetails");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String url, String mTitle, String mContent) {
                // The page supplies the link, title and body text; a completed share is reported
                // through umShareListener like the invite share.
                mShareAction = shareUtils.intPlatform(BBSWebActivity.this, url, "" + mContent, umShareListener, mTitle);
                shareUtils.open(BBSWebActivity.this, mShareAction);
            }
        }, "operate_share");
        webContent.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String id, String type, String amount, String minExpense, String apr) {//类型
                // Maps the page's coupon type to a flag: "redbag" gives "1", "interestCoupon"
                // gives "2", "activityRedbag" gives "3", and any other type leaves it empty.
                String Flag = "";
                if (type.equals("redbag")) {
                    Flag = "1";  //红包
                } else if (type.equals("activityRedbag")) {
                    Flag = "3";  //红包
                } else if (type.equals("interestCoupon")) {
                    Flag = "2";  //加息劵
                }
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("money", amount);
                intent.putExtra("flag", Flag);
                intent.putExtra("minExpense", minExpense);
                intent.putExtra("couponApr", apr);
                // The result code 1 and these extras go back to the Activity that started this one
                // for a result, and this screen closes.
                setResult(1, intent);
                finish();
            }
        }, "Jump_coupons");
        // Session cookies are sent only to the app host with a logged-in user. Every other case
        // gets just the appCode cookie.
        if (BaseApplication.getInstance().getUser_2().isLogged() && isAppHost(url)) {
            String userId = BaseApplication.getInstance().getUser_2().getId();
            String cookie = BaseApplication.getInstance().getCookie();
            String signCookie = "sign=" + userId;
            String sign1 = BaseApplication.getInstance().getUser_2().getSign1();
            String phone = BaseApplication.getInstance().getUser_2().getUserName();
            String sign1Cookie = "sign1=" + sign1;
            String phoneCookie = "_phone=" + phone;
            BBSWebActivity.synCookies(this, url, cookie, signCookie, sign1Cookie, phoneCookie);
        } else {
            BBSWebActivity.synCookies(this, url, "appCode=1");
        }
        // A URL wins over an inline body; content is rendered with a null base URL only when url
        // is empty.
        if (!TextUtils.isEmpty(url)) {
            webContent.loadUrl(url);
        } else if (!TextUtils.isEmpty(content)) {
            webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /* 同步一下cookie */
    public static void synCookies(Context context, String url, String cookie) {
        // CookieSyncManager.createInstance must run before getInstance().sync(); on older
        // WebViews, sync persists the cookies before loadUrl.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * setCookie takes one name=value pair per call, so each of the four cookies is set separately
     * for the same URL.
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

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Dial links open the dialer, and the WebView reloads its current page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                view.reload();
            } else if (!BaseWebActivity.openOutside(BBSWebActivity.this, url)) {
                Log.e(TAG, "url=" + url);
                view.loadUrl(url + (url.contains("?") ? "&" : "?") + "showin=app&appCode=1");
            }
            // Always returning true means the WebView never continues the original navigation
            // itself; only the loadUrl above, if reached, loads anything.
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

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and above this overload is called instead. It handles dial links itself,
            // and the default super implementation passes the URL string to the overload above, so
            // parameter appending still happens.
            Uri uri = request.getUrl();
            if (uri.toString().startsWith("tel:")) {
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so pages with invalid certificates are not
            // shown.
            handler.cancel();
        }
    }


    @Override
    protected void onDestroy() {
        // Posts a refresh event for the home screen when this screen closes.
        EventMessage eventMessage = new EventMessage<>(HomeTransformFragment.BUSTYPE_REFRESHHOME);
        EventBusUtil.post(eventMessage);
        if (webContent != null) {
            // The WebView is blanked and detached from its parent before destroy; a WebView
            // destroyed while still attached to the view tree can raise errors.
            webContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录
            webContent.clearHistory();
            ((ViewGroup) webContent.getParent()).removeView(webContent);
            webContent.destroy();
            webContent = null;
        }
        if (requestQueue != null) {
            // cancelAll drops the red-bag and risk requests that carry TAG, so their callbacks do
            // not reach a destroyed Activity; the untagged share request is only affected by stop.
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * 添加公共参数
     */
    public void addCommonParams(Map<String, Object> params) {
        // Adds the same hour-based MD5 key that urlDispose puts in URLs; logged-out users get no
        // key at all.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign = BaseApplication.getInstance().getUser_2().getId();
            String sign = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH")
                    .format(new Date()) + ServerConfig.KEY);
            params.put("key", sign);
        }
    }

    /**
     * 获取红包
     */
    private void getRedBagRequest() {
        Map<String, Object> params = new HashMap<>();
        // Sent as the platform parameter; the key is added only for logged-in users.
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.DOMAIN + "/refactoring/investment/common/totalRedbagAmount";
        String buildUrls = DataHandler.getBuildUrls(params, url);
        GsonRequest<RedBagResponse> gsonRequest = new GsonRequest<RedBagResponse>(buildUrls, RedBagResponse.class,
                new Response.Listener<RedBagResponse>() {

                    @Override
                    public void onResponse(final RedBagResponse baseBean) {
                        // Only successful responses update the amount; errors are just logged and
                        // leave the previous value.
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
                // Both requests send the user id and a fixed version string as headers on every
                // call.
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * 会员风险评测信息
     */
    private void getRiskInfoRequest() {
        Map<String, Object> params = new HashMap<>();
        addCommonParams(params);
        // Same key rules as the red-bag request, without a platform parameter.
        String buildUrls = DataHandler.getBuildUrls(params, DataHandler.DOMAIN+"/refactoring/investment/h5/risk/estimate");
        GsonRequest<RiskBeanResponse> gsonRequest = new GsonRequest<RiskBeanResponse>(buildUrls, RiskBeanResponse.class,
                new Response.Listener<RiskBeanResponse>() {

                    @Override
                    public void onResponse(final RiskBeanResponse baseBean) {
                        if (baseBean.isSuccess()) {
                            // Replaces any earlier profile, so a call from the assessmentSuccess
                            // bridge updates what the back button checks.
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


    /**
     * 分享统计
     */
    private void setRequest1() {
        // Builds the request parameters from DataHandler for code "203" and adds the user id; the
        // server's answer is ignored.
        Map<String, String> map = DataHandler.getNewParameters("203");
        map.put("id", BaseApplication.getInstance().getUser_2().getId());
        final String url = DataHandler.getBuildUrl(map);
        JsonObjectRequest request = new JsonObjectRequest(url, null, succeedRespon00, error);
        // Timeout of 55000 ms, one retry, and a backoff multiplier of 1.0, so the timeout does not
        // grow on retry.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * The reply is deliberately discarded; only failures are passed on.
     */
    private Response.Listener<JSONObject> succeedRespon00 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
        }
    };

    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures go to DataHandler.errorHandler with this Activity as context.
            DataHandler.errorHandler(BBSWebActivity.this, error);
        }
    };

    public void showLoadView() {
        // The view is looked up on every call; this does nothing if the layout has no loading
        // view.
        if (findViewById(R.id.loadingView) != null) {
            loadingView = (WebLoadingView) findViewById(R.id.loadingView);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
    }

    public void hideLoadView() {
        // Reuses the cached view when showLoadView has already found it, and falls back to a
        // lookup otherwise.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.close();
        } else {//本地
            if (findViewById(R.id.loadingView) != null) {
                loadingView = (WebLoadingView) findViewById(R.id.loadingView);
                loadingView.setVisibility(View.GONE);
                loadingView.close();
            }
        }
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Answers each pending callback with null and clears it, so the WebView can open a
            // chooser again. The dialog argument is unused, which lets selectImage call this with
            // null.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
                mUploadMessagesAboveL = null;
            }
        }
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // Without storage, any pending chooser is released immediately and no picker is shown.
        if (!CammerFileUtils.checkSDcard(this)) {
            new ReOnCancelListener().onCancel(null);
            return;
        }
        // The permission prompt is fired and not awaited; the picker dialog below opens regardless
        // of the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    TAKE_PHOTO_REQUEST_CODE);//自定义的code
        }
        // Single-entry list, so the selected index is 0 and chosePicture runs; backing out of the
        // dialog cancels through ReOnCancelListener.
        String[] selectPicTypeStr = {"相册"};
        new android.app.AlertDialog.Builder(this)
                .setOnCancelListener(new BBSWebActivity.ReOnCancelListener())
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                chosePicture();
                                break;
                            case 1:
                                chosePicture();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 拍照
     **/
    private void openCarcme() {
        Intent it = new Intent();
        it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File imagePath = new File(BBSWebActivity.this.getFilesDir(), "images");
        File newFile = new File(imagePath, "test.jpg");
        // The photo goes to files/images/test.jpg, exposed through the FileProvider authority, so
        // every capture overwrites the same file.
        cameraUri = FileProvider.getUriForFile(this, "com.zentatix", newFile);
        it.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(it, REQUEST_CAMERA);
    }

    /**
     * 相册
     **/
    private void chosePicture() {
        // Gallery pick restricted to images and wrapped in a system chooser; the result arrives as
        // REQUEST_CHOOSE.
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQUEST_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both callback kinds are checked one after the other, so a result reaches whichever one
        // is pending.
        if (mUploadMessagesAboveL != null) {//5.0以上
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
        if (mUploadMessage != null) {//5.0以下
            Uri result = null;
            //mUploadMessage上传到H5，Android做不了任何逻辑操作
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {//拍照
                result = cameraUri;
            }
            if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {//相册
                // A gallery pick goes through the png/jpg filter, and a rejected file delivers
                // null.
                result = afterChosePic(intent);
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a non-OK result leaves results null; that null is sent to the
        // callback, which is then cleared.
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            results = new Uri[]{cameraUri};
        }
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Uses the returned data string as is, with no type filter; a result with no data
                // also yields null.
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

            }
        }
        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    private Uri afterChosePic(Intent data) {
        if (null != data) {
            // Accepted when the reported MIME type is png or jpeg, or when the path ends in .png,
            // .PNG, .jpg or .JPG; anything else shows a toast and returns null.
            String realPathFromURI = data.getData().getPath();
            String mimeType = getContentResolver().getType(data.getData());
            //判断文件类型，只接受png或jpg
            if ("image/png".equals(mimeType) || "image/jpeg".equals(mimeType) || (realPathFromURI != null && (realPathFromURI.endsWith(".png") || realPathFromURI.endsWith(".PNG") || realPathFromURI.endsWith(".jpg") || realPathFromURI.endsWith(".JPG")))) {
                return data.getData();
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

}
