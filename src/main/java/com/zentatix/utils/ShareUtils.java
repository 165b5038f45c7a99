/*
 * Builds an Umeng share action for a web page and opens its share panel on the UI thread.
 * intPlatform returns an unopened ShareAction, and the caller passes it to open, which can be
 * called from any thread.
 */
package com.zentatix.utils;

import android.app.Activity;

import com.zentatix.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：分享一个网页到微信、朋友圈、QQ、QQ空间、新浪微博，调用者 open() 打开分享面板（网页的 JS 接口里用 open(activity, action)）
 */
public class ShareUtils {

    public ShareAction intPlatform(Activity activity, String url, String desc, UMShareListener listener,
                                   String title) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        // The thumbnail is the app's own drawable, whatever page is shared.
        web.setThumb(new UMImage(activity, R.drawable.newapplogo));
        // The panel lists these five platforms in this order, and share results go to listener.
        return new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(listener);
    }

    /** 在主线程打开分享面板：网页的 JS 接口在它自己的线程里调用 */
    public void open(Activity activity, final ShareAction action) {
        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                action.open();
            }
        });
    }
}
