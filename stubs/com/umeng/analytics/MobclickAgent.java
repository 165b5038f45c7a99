/* Stand-in for Umeng's analytics MobclickAgent (not served by any registry here): records the events, pages and profile it is given; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** What the app has reported, in order ("event:", "pageStart:", "pageEnd:", "signIn:", "signOff"); read by tests. */
    public static final List<String> records = new ArrayList<String>();
    public static String profileId;
    public static EScenarioType scenarioType;
    public static boolean debugMode;
    public static boolean activityDurationTrack = true;
    public static boolean encrypt;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        records.add("event:" + eventId + attributes);
    }

    public static void onPageStart(String page) {
        records.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        records.add("pageEnd:" + page);
    }

    public static void onProfileSignIn(String provider, String id) {
        profileId = id;
        records.add("signIn:" + provider + ":" + id);
    }

    public static void onProfileSignOff() {
        profileId = null;
        records.add("signOff");
    }
}
