/*
 * Checks the discover tab's web page and the JavaScript bridges the app exposes to it.
 * openDiscover taps the tab and waits until the WebView has loaded a URL. js calls one named
 * bridge method as the page's script would, and page fetches the loaded URL from the test server
 * as text. A signed-in user gets the user id and a key in the URL, and the bridges share an
 * invite, open pages and the forum, ask for login or switch to the finance tab. A visitor gets the
 * bare URL and login prompts instead. The third case checks the threading of the invite bridge,
 * outside links and the unregistering of the tab's receiver.
 */
package com.zentatix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.fragment.DynamicFragment01;
import com.zentatix.fragment.FinanceFragment01;
import com.zentatix.webview.BBSWebActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import standin.backend.BackendServer;

/** Job 5: the discover tab, its page /wechat/find and the page's JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void aUserGetsHisSignedFindPageAndItsBridgesDoWhatTheySay() throws Exception {
        BackendServer s = AppRun.server();
        HomeSteps.signIn("10001", "13800138000", "ZX10001");
        WebView web = openDiscover(HomeSteps.main());
        MainActivityChange main = (MainActivityChange) web.getContext();
        String url = shadowOf(web).getLastLoadedUrl();
        // The key's value is not compared here; the next line fetches the page instead and expects
        // the server to match the key to this user's mobile.
        assertTrue(url, url.startsWith(s.root() + "/wechat/find?showin=app&id=10001&key="));
        assertTrue("the server takes the key as the user's", page(url).contains("13800138000"));

        js(web, "invitation_Reward", "clickOnAndroid");
        // The newest entry in ShareAction.shared is taken as the share just made. Its link must be
        // the spread link that HomeSteps.signIn built from the server root and ZX10001.
        ShareAction share = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(s.root() + "/wechat/register?spreadCode=ZX10001", share.getWeb().toUrl());
        assertEquals("注册即拿2018元红包", share.getWeb().getTitle());
        js(web, "Jump_url", "clickOnAndroid", "/activity/invite/");
        // getNextStartedActivity takes intents off a queue, so each bridge call is checked against
        // the activity it started, in call order.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        // The path is passed on as the page gave it, relative and without the server root.
        assertEquals("/activity/invite/", page.getStringExtra("url"));
        js(web, "hzedWebview", "toBBs", s.root() + "/wechat/bbs");
        Intent bbs = shadowOf(main).getNextStartedActivity();
        assertEquals(BBSWebActivity.class.getName(), bbs.getComponent().getClassName());
        // The forum screen is told by the "bbs" extra set to "1".
        assertEquals("1", bbs.getStringExtra("bbs"));
        js(web, "jump_login", "clickOnAndroid");
        assertEquals(LoginExerciseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        js(web, "Jump_to_Investment_page", "clickOnAndroid");
        // The finance fragment is at index 1 of fragmentList, and the tab counts as switched once
        // it exists and is not hidden.
        AppRun.idleUntil(() -> main.fragmentList[1] != null && !main.fragmentList[1].isHidden());
        assertTrue(main.fragmentList[1] instanceof FinanceFragment01);
    }

    @Test
    public void aVisitorGetsTheUnsignedPageAndItsInviteAsksForLogin() throws Exception {
        BackendServer s = AppRun.server();
        WebView web = openDiscover(HomeSteps.main());
        MainActivityChange main = (MainActivityChange) web.getContext();
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(s.root() + "/wechat/find?showin=app", url);
        assertTrue(page(url).contains("登录"));
        // The share count is taken first, so the later check proves that a visitor's invite tap
        // shares nothing.
        int shared = ShareAction.shared.size();
        js(web, "invitation_Reward", "clickOnAndroid");
        assertEquals(LoginExerciseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        js(web, "Jump_to_Investment_page", "clickOnAndroid");
        assertEquals(LoginExerciseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nothing shared", shared, ShareAction.shared.size());
        // For a visitor, the investment bridge must not show tab 1.
        assertFalse(main.fragmentList[1] != null && !main.fragmentList[1].isHidden());
    }

    @Test
    public void theInviteOpensOnTheMainThreadOutsideLinksLeaveAndThePageGoesWithItsView() throws Exception {
        AppRun.server();
        HomeSteps.signIn("10001", "13800138000", "ZX10001");
        WebView web = openDiscover(HomeSteps.main());
        MainActivityChange main = (MainActivityChange) web.getContext();
        // A secure page must not load plain-http scripts, so the WebView is expected to use
        // compatibility mode for mixed content.
        assertEquals("no plain-http scripts in a secure page", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        int shared = ShareAction.shared.size();
        // AppRun.sharesOffMain calls the invite bridge from a thread other than the main one and
        // is expected to return 0. The share is counted only after the main looper idles on the
        // next line, so the share is expected to happen on the main thread.
        assertEquals(0, AppRun.sharesOffMain(web, "invitation_Reward", "clickOnAndroid"));
        AppRun.idleUntil(() -> true);
        assertEquals(shared + 1, ShareAction.shared.size());
        // A link to another host must leave the app through an ACTION_VIEW intent rather than load
        // in the WebView.
        assertEquals(Intent.ACTION_VIEW, AppRun.follow(main, web, "http://elsewhere.example/").getAction());
        // After the fragment at index 2 is removed, none of the application's registered receivers
        // may still be its SetUrlReceiver.
        main.getSupportFragmentManager().beginTransaction().remove(main.fragmentList[2]).commitNow();
        for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof DynamicFragment01.SetUrlReceiver);
        }
    }

    private static WebView openDiscover(MainActivityChange main) {
        // The tab label appears only once the main screen has drawn its tabs, so the test waits
        // for it before clicking.
        AppRun.idleUntil(() -> AppRun.texts(main).contains("发现"));
        assertTrue(AppRun.click(main, "发现"));
        WebView web = main.findViewById(R.id.activity_wv);
        // Loading is asynchronous, so the test waits until the shadow has recorded a loaded URL.
        AppRun.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** Calls a bridge method as the page's script would. */
    private static void js(WebView web, String name, String method, String... args) throws Exception {
        AppRun.bridge(web, name, method, args).call();
        // An idle with an always-true condition lets work the bridge posted to the main looper run
        // before the caller checks the results.
        AppRun.idleUntil(() -> true);
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The delimiter "\\A" matches only the start of the input, so next() returns the whole
            // body as a single token. An empty body makes next() throw.
            return sc.useDelimiter("\\A").next();
        }
    }
}
