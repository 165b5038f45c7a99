package com.zentatix.utils;

import android.app.Activity;

import com.zentatix.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：分享一个网页到微信、朋友圈、QQ、QQ空间、新浪微博，调用者 open() 打开分享面板
 */
public class ShareUtils {

    public ShareAction intPlatform(Activity activity, String url, String desc, UMShareListener listener,
                                   String title) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(activity, R.drawable.newapplogo));
        return new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(listener);
    }
}
