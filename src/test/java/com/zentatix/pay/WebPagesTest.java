/*
 * Checks the app's web screens under Robolectric: the URL each one loads, the JavaScript bridge
 * objects it gives its WebView, and how its WebViewClient and WebChromeClient handle outside
 * links, phone links and file picks. Each test logs in through PayRun first, and most assert that
 * the loaded URL ends with showin=app, the user id and a key. The helpers started and broadcast
 * read what Robolectric recorded as started activities and sent broadcasts, so a bridge call is
 * followed straight away by a check on what it caused. The open helper builds a screen with one
 * string extra and lets its startup work run.
 */
package com.zentatix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.ProJectWebViewActivity;
import com.zentatix.activity.UniversalWebViewActivity;
import com.zentatix.activity.webview.WebNoPlanActivity;
import com.zentatix.webview.BBSWebActivity;
import com.zentatix.webview.RiskWebMeasureViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The screen the activity started last (screens only), by class name. */
    static String started(Activity a) {
        Intent i;
        // Each getNextStartedActivity call removes the intent it returns, so this loop consumes
        // the queue; intents without a component, such as implicit ones, are skipped.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) {
                // The first intent with a component is returned, so callers run it right after
                // each bridge call to get that call's screen.
                return i.getComponent().getShortClassName();
            }
        }
        // null means the queue held no screen intent.
        return null;
    }

    /** The actions broadcast so far. */
    static String broadcast() {
        StringBuilder sb = new StringBuilder();
        // The list holds every broadcast sent so far in the test, so callers use contains; the
        // trailing space keeps an action such as TO_HOME from matching a longer action that begins
        // with it.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sb.append(i.getAction()).append(' ');
        }
        return sb.toString();
    }

    static <T extends Activity> T open(Class<T> cls, String key, String value) {
        // The key is a parameter because screens read different extras, such as url and URL; setup
        // runs create through resume, and the idle lets queued main-thread work such as the page
        // load run.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup().get();
        AppRun.idleUntil(() -> true);
        return a;
    }

    @Test
    public void baseWebPageFromTheAccountTabAndItsBridges() throws Exception {
        MainActivityChange main = PayRun.accountTab("13800138000");
        main.findViewById(R.id.tv_trading_record).performClick();
        BaseWebActivity page = PayRun.waitNext(main);
        WebView web = page.findViewById(R.id.web_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The trading-record button opens the deal record route; the check stops at key= since the
        // key value is not fixed here.
        assertTrue(url, url.startsWith(PayRun.server.root() + "/public/weixinNew/index.html#/account/dealRecord?showin=app&id=10001&key="));
        PayRun.js(web, "jump_login", "clickOnAndroid");
        // Short class names are relative to the app package, hence the leading dot.
        assertEquals(".activity.user.activity.LoginExerciseActivity", started(page));
        PayRun.js(web, "jump_register", "clickOnAndroid");
        assertEquals(".activity.user.activity.RegisterExerciseActivity", started(page));
        PayRun.js(web, "hzedWebview", "toTopUpWithdrawal");
        assertEquals(".activity.TopupAndWithdrawalActivity", started(page));
        PayRun.js(web, "hzedWebview", "toAotice");
        assertEquals(".activity.MessageCenterActivity", started(page));
        PayRun.js(web, "hzedWebview", "toReturnedPlan");
        assertEquals(".activity.BackPaymentPlanActivity", started(page));
        PayRun.js(web, "hzedWebview", "hzed_transaction_records_android");
        assertEquals(".activity.MyMyBillRecordActivity", started(page));
        PayRun.js(web, "nativeJumpbalance", "clickOnAndroid");
        assertEquals(".activity.QueryDetailedActivity", started(page));
        // With 801, 1 and 8 the plan details screen opens; the call with 501, 2, 5 and a name in
        // the next test opens BidDetailsCommonActivity instead.
        PayRun.js(web, "jumpToDetails", "clickOnAndroid", "801", "1", "8");
        assertEquals(".activity.BidDetailsPlanActivity", started(page));
        PayRun.js(web, "hzedWebview", "toHome");
        // These two bridges send broadcasts rather than starting screens.
        assertTrue(broadcast().contains("TO_HOME "));
        PayRun.js(web, "Jump_to_Investment_page", "clickOnAndroid");
        assertTrue(broadcast().contains("ACTION_FINANCE "));
        PayRun.js(web, "invitation_Reward", "clickOnAndroid");
        // ShareAction.shared records shares in order, so the last entry is this call's; its link
        // ends with spreadCode ZX followed by the user id 10001.
        assertTrue(ShareAction.shared.get(ShareAction.shared.size() - 1).getWeb().toUrl().endsWith("/wechat/register?spreadCode=ZX10001"));
        PayRun.js(web, "Jump_coupons", "clickOnAndroid", "1", "redbag", "50", "5000", "0");
        // Jump_coupons hands the choice back: result code 1, flag taken from the first argument
        // and money from the third, and the page finishes.
        assertEquals(1, shadowOf(page).getResultCode());
        Intent coupon = shadowOf(page).getResultIntent();
        assertEquals("1", coupon.getStringExtra("flag"));
        assertEquals("50", coupon.getStringExtra("money"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordCentreAndContractPagesCarryTheUsersKey() throws Exception {
        PayRun.login("13800138000");
        // The url extra is relative; the screen puts the server root in front of it and, since it
        // already has a query, adds the app's parameters with &, turning ?client=3 into
        // ?client=3&showin=app&id=10001&key=.
        WebNoPlanActivity pwd = open(WebNoPlanActivity.class, "url", "/wechat/home/resetXinAnPwdLoading?client=3");
        WebView web = pwd.findViewById(R.id.web_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(PayRun.server.root() + "/wechat/home/resetXinAnPwdLoading?client=3&showin=app&id=10001&key="));
        PayRun.js(web, "jump_register", "clickOnAndroid");
        assertEquals(".activity.user.activity.RegisterExerciseActivity", started(pwd));
        PayRun.js(web, "Jump_to_welfare_page", "clickOnAndroid");
        // Jump_to_welfare_page opens another BaseWebActivity, not a native screen.
        assertEquals(".activity.BaseWebActivity", started(pwd));
        PayRun.js(web, "jumpToDetails", "clickOnAndroid", "501", "2", "5", "车贷宝");
        assertEquals(".activity.BidDetailsCommonActivity", started(pwd));

        // This screen reads its address from the upper-case URL extra; the path has no query, so
        // the parameters begin with ?.
        UniversalWebViewActivity contract = open(UniversalWebViewActivity.class, "URL", "/public/html/wx-contract/zyc_loan_contract.html");
        WebView cw = contract.findViewById(R.id.mianWebview);
        assertTrue(shadowOf(cw).getLastLoadedUrl(), shadowOf(cw).getLastLoadedUrl().startsWith(
                PayRun.server.root() + "/public/html/wx-contract/zyc_loan_contract.html?showin=app&id=10001&key="));
        // A link to another host is not loaded in the WebView but handed to an ACTION_VIEW intent,
        // which AppRun.follow returns.
        assertEquals(Intent.ACTION_VIEW, AppRun.follow(contract, cw, "http://elsewhere.example/").getAction());
        PayRun.js(cw, "hzedWebview", "hzed_determine_android");
        // hzed_determine_android closes the contract screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(contract).getResultCode());
        assertTrue(contract.isFinishing());
    }

    @Test
    public void couponChoicePageCarriesTheUsersKeyAndAPhoneLinkDialsOnce() throws Exception {
        PayRun.login("13800138000");
        BaseWebActivity page = open(BaseWebActivity.class, "url", "/public/weixinNew/index.html#/couponChoice?bidId=801&amount=1000&couponsId=");
        WebView web = page.findViewById(R.id.web_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // couponsId is empty, and the check shows the empty value stays in place with the app's
        // parameters added after it.
        assertTrue(url, url.contains("&couponsId=&showin=app&id=10001&key="));
        // The started-screen queue is emptied first, so the dial check below sees only what the
        // tel link starts.
        while (shadowOf(page).getNextStartedActivity() != null) {
        }
        // The request-based overload is called directly, as a link tap would call it, with a
        // minimal WebResourceRequest carrying the tel address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("tel:4000000000"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        // The second read being null shows the tel link starts exactly one screen, the dial
        // intent.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, AppRun.follow(page, web, "https://elsewhere.example/").getAction());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndSharesOpenOnTheMainThread() throws Exception {
        PayRun.login("13800138000");
        String outside = "http://elsewhere.example/page";
        WebNoPlanActivity pwd = open(WebNoPlanActivity.class, "url", "/wechat/home/resetXinAnPwdLoading?client=3");
        WebView web = pwd.findViewById(R.id.web_content);
        Intent browser = AppRun.follow(pwd, web, outside);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        // A link back to the server's own /wechat/home stays in the WebView and gets
        // showin=app&appCode=1 appended, rather than going to the browser.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PayRun.server.root() + "/wechat/home");
        assertEquals(PayRun.server.root() + "/wechat/home?showin=app&appCode=1", shadowOf(web).getLastLoadedUrl());
        int shared = ShareAction.shared.size();
        // Both share bridges are called off the main thread and return 0 from sharesOffMain.
        assertEquals(0, AppRun.sharesOffMain(web, "operate_share", "clickOnAndroid", outside, "活动", "分享"));
        assertEquals(0, AppRun.sharesOffMain(web, "invitation_Reward", "clickOnAndroid"));
        AppRun.idleUntil(() -> true);
        // The count rises by two only after the main looper idles, which shows the shares were
        // posted to the main thread.
        assertEquals(shared + 2, ShareAction.shared.size());

        RiskWebMeasureViewActivity r = open(RiskWebMeasureViewActivity.class, "url", PayRun.server.root() + "/activity/riskinfo/");
        // The risk page hands outside links to the browser in the same way, keeping the address as
        // the intent's data.
        assertEquals(outside, AppRun.follow(r, r.findViewById(R.id.mianWebview), outside).getDataString());
    }

    @Test
    public void protocolAndRiskPagesBridges() throws Exception {
        PayRun.login("13800138000");
        String url = PayRun.server.root() + "/activity/bankaccountinfo/";
        ProJectWebViewActivity p = open(ProJectWebViewActivity.class, "url", url);
        WebView web = p.findViewById(R.id.mianWebview);
        // Unlike the pages above, the protocol screen loads the given absolute URL unchanged, with
        // no showin, id or key.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        PayRun.js(web, "JumpHomePage", "clickOnAndroid");
        assertTrue(broadcast().contains("TO_HOME "));
        PayRun.js(web, "jump_investment_list", "clickOnAndroid");
        assertEquals(".activity.MyWelfareActivity", started(p));
        PayRun.js(web, "nativejupbalance", "checkTheBalanceclick");
        assertEquals(".activity.TopupAndWithdrawalActivity", started(p));
        PayRun.js(web, "jumpToDetails", "clickOnAndroid", "801", "1", "8", "优选计划");
        assertEquals(".activity.BidDetailsPlanActivity", started(p));
        PayRun.js(web, "operate_share", "clickOnAndroid", url, "存管协议", "银行存管");
        // operate_share shares the URL passed as its first argument.
        assertEquals(url, ShareAction.shared.get(ShareAction.shared.size() - 1).getWeb().toUrl());

        RiskWebMeasureViewActivity r = open(RiskWebMeasureViewActivity.class, "url", PayRun.server.root() + "/activity/riskinfo/");
        WebView rw = r.findViewById(R.id.mianWebview);
        PayRun.js(rw, "jump_investment_list", "clickOnAndroid");
        // On the risk page, jump_investment_list sends the finance broadcast, while on the
        // protocol page above it starts MyWelfareActivity.
        assertTrue(broadcast().contains("ACTION_FINANCE "));
        PayRun.js(rw, "jump_login", "clickOnAndroid");
        assertEquals(".activity.user.activity.LoginExerciseActivity", started(r));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void forumPagePicksAPictureFromTheGallery() throws Exception {
        PayRun.login("13800138000");
        // External storage is marked mounted before the screen starts, so the picture flow runs
        // with storage available.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        BBSWebActivity bbs = Robolectric.buildActivity(BBSWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), BBSWebActivity.class)
                .putExtra("url", "/wechat/bbs/post").putExtra("bbs", "1")).setup().get();
        WebView web = bbs.findViewById(R.id.web_content);
        // The bbs extra is passed along with the relative url, and the loaded address carries the
        // user's parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/wechat/bbs/post?showin=app&id=10001&key="));
        Uri[][] chosen = new Uri[1][];
        // earlier starts as a non-null empty array so the assertion below can see it replaced by
        // null.
        Uri[][] earlier = {new Uri[0]};
        // an earlier request still open: it is answered empty, and the new one is the one served
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> earlier[0] = value, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The second chooser call answered the first callback with null before taking over.
        assertEquals(null, earlier[0]);
        // Item 0 of the picker dialog leads to an ACTION_CHOOSER intent; the loop keeps the last
        // chooser intent and drops every other started intent.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent chooser = null;
        Intent i;
        while ((i = shadowOf(bbs).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                chooser = i;
            }
        }
        assertTrue(chooser != null);
        java.io.File f = new java.io.File(bbs.getFilesDir(), "photo.png");
        // A small file is written in the app's files directory so there is a real file to return
        // as the picked picture.
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Returning the file's Uri as the chooser result delivers it to the second callback as the
        // first element.
        shadowOf(bbs).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(Uri.fromFile(f), chosen[0][0]);
        // the page then sends the picture to the server's upload
        com.zentatix.engine.DataHandler.sendUploadRequest(bbs, false, null, f.getPath(), "1", "10001");
        // The wait ends once the server's photo store holds exactly one entry.
        assertTrue(AppRun.idleUntil(() -> PayRun.server.store().all("photos", null, null).size() == 1));
    }
}
