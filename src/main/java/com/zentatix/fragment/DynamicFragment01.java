/*
 * Hosts a WebView page built from the server root, signed with the user id and an hourly MD5 value
 * when a user is logged in, and lets that page call back into the app through named JavaScript
 * bridges. onActivityCreated registers a receiver for the SET_URL broadcast and calls initView,
 * which builds the url field, loads it through setWebViewSet and wires the retry button. The
 * receiver calls initView again, so each broadcast rebuilds the URL from the current user and
 * reloads it. setWebViewSet installs the bridges, settings and clients, then writes cookies before
 * loadUrl so the first request carries them, while WebChrome drives the title and progress bar.
 */
package com.zentatix.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.engine.ServerConfig;
import com.zentatix.utils.Md5Util;
import com.zentatix.utils.NetworkUtil;
import com.zentatix.utils.ShareUtils;
import com.zentatix.webview.BBSWebActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicFragment01 extends BaseFragment {
    private WebView mWebView;
    private ProgressBar pgbar;
    private TextView top_title;
    private Button btnReset;
    private SetUrlReceiver setReceiver;
    /**
     * Starts false and is set only by MyWebViewClient.onPageStarted and never cleared, so only the
     * first page start in this fragment's lifetime triggers the extra loadUrl there.
     */
    private boolean isLoadUrl;
    private View inNoNetwork;
    private ShareUtils shareUtils;
    private ShareAction mShareAction;
    private String title2;
    private View view;
    /**
     * Last URL built by initView; the retry button reloads this stored value instead of rebuilding
     * it, so it carries the signature computed at the last initView call.
     */
    String url;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field so a recreated fragment view reuses the same
        // WebView and its page; the else branch detaches it from its old parent first, because a
        // view that still has a parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.dynamic_activity01, container, false);
            mWebView = (WebView) view.findViewById(R.id.activity_wv);
            pgbar=(ProgressBar) view.findViewById(R.id.pg_bar);
            top_title=(TextView) view.findViewById(R.id.top_title_tv);
            // Progress from WebChrome.onProgressChanged runs from 0 to 100, so this maximum lets
            // those values be set on the bar directly.
            pgbar.setMax(100);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareUtils = new ShareUtils();
        title2 = "新人专享8%+3%约定年化利率！超6百万用户选择，安心赚！";
        // Registration here pairs with unregisterReceiver in onDestroyView, so SET_URL reaches
        // initView only while the view exists.
        setReceiver = new SetUrlReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SET_URL");
        getActivity().registerReceiver(setReceiver, filter);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(setReceiver);
    }

    private void initView() {
        String serverUrl = ServerConfig.getServerRoot();
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String aDUrl = serverUrl + "/wechat/find?showin=app";
            String uidSign=BaseApplication.getInstance().getUser_2().getId();
            // The signature is the MD5 of the user id, the current year-month-day-hour stamp and
            // ServerConfig.KEY joined with no separator; for id 42 the hashed text is 42, then the
            // stamp, then KEY, so the value changes once an hour.
            String sign = Md5Util.md5s(uidSign+new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date())+ServerConfig.KEY);
            // The base already holds ?showin=app, so id, key, client=2 and appCode=1 are each
            // appended with an ampersand.
            url = aDUrl+"&id="+uidSign+"&key="+sign+"&client=2&appCode=1";
            setWebViewSet(url);
        } else {
            // Anonymous users load the bare page with no id or signature, and setCookies sends
            // them only appCode.
            url = serverUrl + "/wechat/find?showin=app";
            setWebViewSet(serverUrl + "/wechat/find?showin=app");
        }
        btnReset = (Button) fa.findViewById(R.id.btn_reset);
        inNoNetwork = fa.findViewById(R.id.in_no_network);
        // The no-network overlay reflects connectivity at initView time only; the page load above
        // has already started either way.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            inNoNetwork.setVisibility(View.GONE);
        } else {
            inNoNetwork.setVisibility(View.VISIBLE);
        }
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the stored url only once the network is available; otherwise the
                // overlay stays shown and nothing is loaded.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    inNoNetwork.setVisibility(View.GONE);
                    setWebViewSet(url);
                } else {
                    inNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWebViewSet(String url) {
        // Each object is exposed to page scripts under the name given as the second argument, so
        // the page calls for example invitation_Reward.clickOnAndroid().
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // Logged-in users get a share action for their own spread link with title2 as its
                // text; anyone else is sent to the login screen.
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    String urlYaoQing = BaseApplication.getInstance().getUser_2().getSpreadLink();
                    mShareAction = shareUtils.intPlatform(getActivity(), urlYaoQing, "" + title2, umShareListener, "注册即拿2018元红包");
                    shareUtils.open(fa, mShareAction);
                } else {
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                }
            }
        }, "invitation_Reward");
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // This bridge does not navigate itself: it sends an ACTION_FINANCE broadcast for
                // the app to act on, and logged-out users go to login instead.
                if (BaseApplication.getInstance().getUser_2().isLogged()) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_FINANCE");
                    fa.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(fa, LoginExerciseActivity.class);
                    startActivity(intent);
                }
            }
        }, "Jump_to_Investment_page");
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid(String result) {
                // Opens whatever URL string the page passes in a new BaseWebActivity, with no
                // login check.
                Intent intent = new Intent(fa, BaseWebActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            }
        }, "Jump_url");
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void toBBs(String url) {
                // Like Jump_url, but opens BBSWebActivity and adds bbs set to 1 as an extra.
                Intent intent = new Intent(fa, BBSWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("bbs", "1");
                startActivity(intent);
            }
        }, "hzedWebview");
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                Intent intent = new Intent(fa, LoginExerciseActivity.class);
                startActivity(intent);
            }
        }, "jump_login");
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);//设置内置的缩放控件。
        mWebView.getSettings().setDisplayZoomControls(false);//设置是否显示缩放按钮。
        mWebView.setWebChromeClient(new WebChrome());
        mWebView.setWebViewClient(new MyWebViewClient());
        // LOAD_NO_CACHE skips the cache, so each load goes to the network with the current URL and
        // cookies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets a secure page load some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持缩放，默认为true
        mWebView.getSettings().setSupportZoom(true);
        // Cookies are written for the server root, not the full page URL, and before loadUrl so
        // the first request already carries them.
        setCookies(ServerConfig.getServerRoot());
        mWebView.loadUrl(url);
    }

    /**
     * 设置cookies
     *
     * @param url 域名
     */
    private void setCookies(String url) {
        // Logged-in users get the application's stored cookie string plus sign (the user id),
        // sign1 and _phone (the user name) cookies.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String userId = BaseApplication.getInstance().getUser_2().getId();
            String cookie = BaseApplication.getInstance().getCookie();
            String signCookie = "sign=" + userId;
            String sign1 = BaseApplication.getInstance().getUser_2().getSign1();
            String phone = BaseApplication.getInstance().getUser_2().getUserName();
            String sign1Cookie = "sign1=" + sign1;
            String phoneCookie = "_phone=" + phone;
            synCookies(getActivity(), url, cookie, signCookie, sign1Cookie, phoneCookie);
        } else {
            synCookies(getActivity(), url, "appCode=" + 1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share library can complete a share that returned
        // from another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /*---------------h5分享的回调接口-------*/
    private UMShareListener umShareListener = new UMShareListener() {//分享的回调
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    public class SetUrlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action registered in onActivityCreated; each SET_URL broadcast reruns
            // initView, recomputing the signed URL and reloading.
            if (intent.getAction().equals("SET_URL")) {
                initView();
            }
        }
    }
    /**
     * 同步cookie
     */
    public static void synCookies(Context context, String url, String cookie) {
        // createInstance has to run before CookieSyncManager.getInstance, which otherwise throws;
        // sync() then flushes the store so the WebView sees the new cookie.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Only this anonymous variant clears every cookie first, so the sign, sign1 and _phone
        // cookies from a logged-in session are dropped; the six-argument variant adds to existing
        // cookies instead.
        cookieManager.removeAllCookie();// 移除
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步cookie
     */
    public static void synCookies(Context context, String url, String cookie, String signCookie, String sign1Cookie, String phoneCookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call stores one name=value string for the server root, so four calls
        // leave four cookies.
        cookieManager.setCookie(url, cookie);
        cookieManager.setCookie(url, signCookie);
        cookieManager.setCookie(url, sign1Cookie);
        cookieManager.setCookie(url, phoneCookie);
        CookieSyncManager.getInstance().sync();
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start only, the URL is loaded again explicitly; after that
            // isLoadUrl stays true and page starts go straight to the superclass.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that BaseWebActivity.openOutside handles stop here; every other link loads in
            // this same WebView, and returning true in both cases stops the default handling.
            if (BaseWebActivity.openOutside(fa, url)) {
                return true;
            }
            view.loadUrl(url);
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
    }

    private class WebChrome extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports replaces the header text.
            top_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it and sets the value, so the next load
            // makes it reappear.
            if (newProgress == 100) {
                pgbar.setVisibility(View.GONE);//加载完网页进度条消失

            } else {
                pgbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                pgbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }


}
