/*
 * Popup that shows the caller's success message in tv_succeed_msg, with a close icon that
 * dismisses it.
 */
package com.zentatix.popupw;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * 投标成功提示：显示服务器返回的消息，调用方在 2.5 秒后关闭；关闭图标也可关闭。
 */
public class TenderSucceedPopupwindow extends DimPopupwindow {

    public TenderSucceedPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_tender_succeed);
        bind(R.id.iv_succeed_close, null);
    }

    /**
     * Only replaces the text, so it can be called before or while the popup is showing.
     */
    public void succeedSend(String msg) {
        setText(R.id.tv_succeed_msg, msg);
    }
}
