/*
 * Robolectric tests drive the splash screen against the backend that AppRun.server starts, and
 * they advance the clock through HomeSteps instead of waiting in real time. Each test opens the
 * splash and then checks which activity it starts next. A tap on the image opens the main screen,
 * and the main screen then opens the event page. A tap on the skip counter, or the end of the
 * countdown, opens only the main screen, and an empty image sends the splash straight on. Most
 * tests then run the clock well past the first start to show the main screen is started just once.
 */
package com.zentatix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SplashActivity;
import com.zentatix.activity.SplashEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Job 1: the splash with the server's image (OPT 161). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void tapOnTheSplashImageOpensItsEventPageOverTheMainScreen() throws Exception {
        // The server is kept so its root can build the expected event URL at the end.
        BackendServer s = AppRun.server();
        SplashActivity splash = HomeSteps.splash();
        TextView skip = splash.findViewById(R.id.tv_skip);
        // The skip counter turns visible only once the server's image has been applied, so waiting
        // for it means the image and the event URL are in place before the checks.
        assertTrue(HomeSteps.clockUntil(() -> skip.getVisibility() == View.VISIBLE));
        assertNotNull("the server's image shows", ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable());
        assertTrue(skip.getText().toString().contains("跳过"));

        // The tap's result is checked only after a further second of clock, because the main
        // screen is expected at the next tick rather than during the click.
        HomeSteps.tap(splash.findViewById(R.id.iv_splash));
        HomeSteps.clock(1000);
        MainActivityChange main = AppRun.next(splash);
        assertNotNull("the tap goes on at the next tick", main);
        // The event page is started by the main screen, not by the splash, so it is looked up as
        // the activity that follows main.
        SplashEventActivity event = AppRun.next(main);
        assertNotNull(event);
        WebView web = event.findViewById(R.id.mWebview);
        assertEquals(s.root() + "/activity/splash/", shadowOf(web).getLastLoadedUrl());
        // A null event URL afterwards shows that opening the event page consumed it.
        assertNull("the event URL is used once", BaseApplication.getInstance().getSplashEventURL());
    }

    @Test
    public void imageStaysItsThreeSecondsUnlessSkippedAndSkipGoesOnOnce() throws Exception {
        AppRun.server();
        SplashActivity splash = HomeSteps.splash();
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertTrue(HomeSteps.clockUntil(() -> skip.getVisibility() == View.VISIBLE));
        // After two of the three seconds nothing has been started, and the counter starts with 1
        // for the one second left.
        HomeSteps.clock(2000);
        assertNull("still showing the image after 2 s", shadowOf(splash).peekNextStartedActivity());
        assertTrue(skip.getText().toString(), skip.getText().toString().startsWith("1"));

        HomeSteps.tap(skip);
        HomeSteps.clock(1000);
        // getNextStartedActivity removes the intent it returns, so the later peek sees only starts
        // made after this one; the extra five seconds outlast the countdown, which must not start
        // a second main screen.
        assertEquals(MainActivityChange.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        HomeSteps.clock(5000);
        assertNull("the main screen is opened once", shadowOf(splash).peekNextStartedActivity());
        assertNull("a skip stores no event", BaseApplication.getInstance().getSplashEventURL());
    }

    @Test
    public void withoutAnImageTheSplashGoesStraightOnOnce() throws Exception {
        BackendServer s = AppRun.server();
        // Blanking the image field of the server's splash object selects the path with no image.
        s.store().obj("splash").addProperty("image", "");
        SplashActivity splash = HomeSteps.splash();
        // With no image there is no counter to wait for, so the clock runs until any activity has
        // been started.
        assertTrue(HomeSteps.clockUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivityChange.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
        HomeSteps.clock(5000);
        assertNull("the main screen is opened once", shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void aTapOnTheImageBeforeTheCountdownEndsOpensTheMainScreenOnce() throws Exception {
        AppRun.server();
        SplashActivity splash = HomeSteps.splash();
        // eventURL is private, and reading it by reflection is the only sign here that the
        // server's reply has been handled; this makes sure the tap lands before the countdown
        // ends.
        java.lang.reflect.Field event = SplashActivity.class.getDeclaredField("eventURL");
        event.setAccessible(true);
        assertTrue("the server's reply came", AppRun.idleUntil(() -> {
            try {
                return event.get(splash) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        HomeSteps.tap(splash.findViewById(R.id.iv_splash));
        // Eight seconds covers the whole three-second countdown, so both the tap and the end of
        // the countdown have had their chance to start the main screen.
        HomeSteps.clock(8000);
        assertEquals(MainActivityChange.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull("the main screen is opened once", shadowOf(splash).peekNextStartedActivity());
    }
}
