/*
 * Checks a first launch from the splash screen: the splash leads to the guide, and the guide's
 * enter button opens the main screen. The main screen shows a product section served by the
 * backend, and the guide records that the first run is over.
 */
package com.zentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zentatix.activity.GuideActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughGuideToHomeWithServerData() throws Exception {
        AppRun.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = AppRun.runToNext(splash);
        assertNotNull("the first run opens the guide", guide);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        MainActivityChange main = AppRun.next(guide);
        assertNotNull(main);
        assertTrue(AppRun.texts(main), AppRun.scrollTo(main, "优选计划"));
        // The guide stores isFirst as false in first_pref; the default of true makes this check
        // fail if the key was never written.
        assertEquals(false, guide.getSharedPreferences("first_pref", 0).getBoolean("isFirst", true));
    }
}
