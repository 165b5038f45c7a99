/*
 * Feeds the app JPush broadcasts, addressed to the app's category, and checks which screen each
 * opened notification starts. send and open both broadcast an Intent and then idle the looper.
 * open then empties the started-activity queue and keeps the last intent that has a component, so
 * intents without one are skipped. drain clears what the main screen started before the
 * notification, and closed empties the process list so that the receiver sees the app as not
 * running. The cases cover a running app with each redirect type, a closed app with the badge
 * count and the route through the splash, and a visitor.
 */
package com.zentatix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zentatix.AppRun;
import com.zentatix.activity.AnnouncementWebViewActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MessageDetailActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.SplashActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.fragment.FinanceFragment01;
import com.zentatix.push.SharedUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: push.JPushReceiver given the broadcasts that JPush sends. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The action JPush broadcasts when the user taps a notification.
     */
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @Test
    public void withTheAppRunningAnOpenedNotificationGoesWhereItsRedirectPoints() throws Exception {
        AppRun.server();
        HomeSteps.signIn("10001", "13800138000", "ZX10001");
        MainActivityChange main = HomeSteps.main();
        // The queue is emptied first, so the null check below reflects only the two broadcasts
        // sent after it.
        drain();
        send("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "1a0018970a8b2b2c1f3");
        send("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hello");
        // Registration and custom-message broadcasts must start no activity.
        assertNull("registration and custom messages open nothing", next());

        Intent web = open("{\"redirect\":{\"type\":\"0\",\"href\":\"/activity/invite/\"}}");
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/activity/invite/", web.getStringExtra("url"));
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from outside an activity, as from a receiver.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent invest = open("{\"redirect\":{\"type\":\"3\"}}");
        assertEquals(MainActivityChange.class.getName(), invest.getComponent().getClassName());
        // Redirect type 3 brings the main screen forward and shows the finance tab at index 1.
        assertTrue(main.fragmentList[1] instanceof FinanceFragment01 && !main.fragmentList[1].isHidden());
        // Redirect type 4 chooses its screen by productType: "0" opens the plan detail with
        // "planBidId", and "1" opens the bid detail with "borrowId".
        Intent plan = open("{\"redirect\":{\"type\":\"4\",\"productType\":\"0\",\"id\":\"801\"}}");
        assertEquals(BidDetailsPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("801", plan.getStringExtra("planBidId"));
        Intent bid = open("{\"redirect\":{\"type\":\"4\",\"productType\":\"1\",\"id\":\"501\"}}");
        assertEquals(BidDetailsCommonActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("501", bid.getStringExtra("borrowId"));
        assertEquals(MyMyBillRecordActivity.class.getName(), open("{\"redirect\":{\"type\":\"5\"}}").getComponent().getClassName());
        // For type 7 only the coupon page's path in "url" is checked, not the screen class.
        Intent coupon = open("{\"redirect\":{\"type\":\"7\"}}");
        assertEquals("/public/weixinNew/index.html#/coupon", coupon.getStringExtra("url"));
        Intent notice = open("{\"redirect\":{\"type\":\"10\",\"id\":\"2\"}}");
        assertEquals(AnnouncementWebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The notice id travels in the extra named "usrid".
        assertEquals("2", notice.getStringExtra("usrid"));
        // Extras with no redirect but a message id and title open the message detail, with the
        // title passed on as an extra.
        Intent message = open("{\"id\":\"2\",\"title\":\"红包到账\",\"createTime\":\"2019-03-05 10:00\",\"content\":\"您获得一个50元出借红包\"}");
        assertEquals(MessageDetailActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("红包到账", message.getStringExtra("title"));

        // the plan's detail, opened with only its id: the summary page shows the plan's data
        BidDetailsPlanActivity detail = org.robolectric.Robolectric.buildActivity(BidDetailsPlanActivity.class, plan).setup().get();
        assertTrue(AppRun.texts(detail), AppRun.idleUntil(() -> AppRun.texts(detail).contains("100元起投")));
        assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("优选计划-3月期") && AppRun.texts(detail).contains("9%"));
    }

    @Test
    public void withTheAppClosedNotificationsCountOnTheBadgeAndAMessageOpensThroughTheSplash() throws Exception {
        AppRun.server();
        closed();
        // Each NOTIFICATION_RECEIVED broadcast with the app closed raises the stored unread count,
        // so two broadcasts give 2 under "push_unread_count".
        send("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.NOTIFICATION_ID", null);
        send("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.NOTIFICATION_ID", null);
        assertEquals(2, new SharedUtil(app()).getIntValueByKey("push_unread_count", 0));

        Intent splash = open("{\"id\":\"3\",\"title\":\"系统升级公告\",\"createTime\":\"2019-03-08 20:00\",\"content\":\"平台将于本周六凌晨进行系统升级。\"}");
        // With the app closed, a message notification starts the splash rather than the detail
        // screen directly.
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The guide is marked as seen so that the splash goes on to the main screen and not to the
        // guide.
        HomeSteps.guideSeen();
        SplashActivity s = org.robolectric.Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals("opening the app clears the badge", 0, new SharedUtil(app()).getIntValueByKey("push_unread_count", 0));
        // The splash leads to the main screen, which must then start the message detail with the
        // pushed content.
        MainActivityChange main = AppRun.runToNext(s);
        assertNotNull(main);
        MessageDetailActivity detail = AppRun.next(main);
        assertNotNull(detail);
        assertTrue(AppRun.texts(detail).contains("平台将于本周六凌晨进行系统升级。"));
    }

    @Test
    public void aVisitorIsAskedToLogInForHisBillsAndBadExtrasOpenNothing() throws Exception {
        AppRun.server();
        HomeSteps.main();
        drain();
        assertEquals(LoginExerciseActivity.class.getName(), open("{\"redirect\":{\"type\":\"5\"}}").getComponent().getClassName());
        // Extras that are not JSON must start no screen with a component, so open returns null.
        assertNull(open("not json"));
        // A visitor is sent to login for bills whether the app is running or closed.
        closed();
        assertEquals(LoginExerciseActivity.class.getName(), open("{\"redirect\":{\"type\":\"5\"}}").getComponent().getClassName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** No process of the app runs (the notification is opened with the app closed). */
    private static void closed() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list is what makes the receiver treat the app as not running.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    }

    /** Sends a JPush broadcast as the JPush service does (to the app's category). */
    private static void send(String action, String key, String value) {
        Intent i = new Intent(action).addCategory("com.zentatix");
        // For NOTIFICATION_ID broadcasts the value argument is ignored: they carry the fixed int
        // id 7 and an empty JSON object as the JPush extra.
        if (key.endsWith("NOTIFICATION_ID")) {
            i.putExtra(key, 7);
            i.putExtra("cn.jpush.android.EXTRA", "{}");
        } else {
            i.putExtra(key, value);
        }
        app().sendBroadcast(i);
        AppRun.idleUntil(() -> true);
    }

    /** Opens a notification with these extras and returns the screen it started (or null). */
    private static Intent open(String extras) {
        Intent i = new Intent(OPENED).addCategory("com.zentatix").putExtra("cn.jpush.android.EXTRA", extras);
        // The broadcast goes through the application, so it reaches the receiver the same way
        // JPush's broadcast would.
        app().sendBroadcast(i);
        AppRun.idleUntil(() -> true);
        Intent screen = null;
        // Every queued intent is consumed, and the last one with a component wins. Intents without
        // a component are skipped, and so is anything started before that was not drained.
        for (Intent n = next(); n != null; n = next()) {
            if (n.getComponent() != null) {
                screen = n;
            }
        }
        return screen;
    }

    /** Forgets what was started before the notification (the main screen's permission request). */
    private static void drain() {
        // The empty body is intended: each call to next() removes one started intent until the
        // queue is empty.
        while (next() != null) {
        }
    }

    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
