/* Stand-in for the Qiyu (NetEase) customer-service SDK's Unicorn (not served by any registry here): keeps the
   options, the user info and each chat request it is given; there is no chat server, so no chat screen opens. */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    /** What the app has given the chat service; read by tests. */
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    /** One entry per openServiceActivity call: the title and the source. */
    public static final List<Object[]> serviceRequests = new ArrayList<Object[]>();

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        serviceRequests.add(new Object[]{title, source});
    }
}
