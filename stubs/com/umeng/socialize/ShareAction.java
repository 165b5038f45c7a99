/* Stand-in for Umeng share's ShareAction (not served by any registry here): keeps what is to be shared; there are no
   other apps to share to here, so open() records the share and tells the listener onStart, then onError. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    /** Every share that was opened; read by tests. */
    public static final List<ShareAction> shared = new ArrayList<ShareAction>();

    private List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the share panel: here the first platform offered is tried and found missing. */
    public void open() {
        SHARE_MEDIA target = displayList.isEmpty() ? null : displayList.get(0);
        shared.add(this);
        if (listener != null) {
            listener.onStart(target);
            listener.onError(target, new Throwable("没有安装可分享的应用"));
        }
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }

    public UMWeb getWeb() {
        return web;
    }
}
