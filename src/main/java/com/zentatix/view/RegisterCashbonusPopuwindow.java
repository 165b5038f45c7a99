package com.zentatix.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * Shown once after registration: the red-bag picture goes to the caller's listener and the open
 * button sends what 0 to the handler (both open the depository-account page); the close mark
 * dismisses.
 */
public class RegisterCashbonusPopuwindow extends DimPopupwindow {

    public RegisterCashbonusPopuwindow(Context context, View.OnClickListener itemsOnClick, final Handler handler) {
        super(context, R.layout.popup_register_cashbonus);
        bind(R.id.iv_cashbonus, itemsOnClick);
        bind(R.id.iv_cashbonus_close, null);
        bind(R.id.btn_cashbonus_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
    }
}
