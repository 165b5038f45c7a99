/*
 * Confirmation popup whose fee text is set through giveUp; confirm clicks go to the caller's
 * listener and the cancel button dismisses.
 */
package com.zentatix.popupwindow;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;

/**
 * 债权转让确认：显示转让手续费说明（manual_debt_fee_msg），R.id.callsure_bn 交给调用方提交转让，
 * "取消"关闭。
 */
public class DebtparticularsSurePopupwindow extends DimPopupwindow {

    public DebtparticularsSurePopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_debt_sure);
        // Confirm does not dismiss here, so the caller's listener must close the popup itself if
        // it should go away.
        bind(R.id.callsure_bn, itemsOnClick);
        bind(R.id.callcancel_bn, null);
    }

    public void giveUp(String msg) {
        setText(R.id.tv_debt_fee_msg, msg);
    }
}
