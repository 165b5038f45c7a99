package com.zentatix.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * Asks for the trading password: confirm sends what 0 with the password as obj, cancel sends
 * what 1 (ShanghaiBankWithdrawalActivity's handler withdraws or dismisses).
 */
public class PwdPopupwindow extends DimPopupwindow {

    public PwdPopupwindow(Context context, final Handler handler) {
        super(context, R.layout.popup_pwd);
        final EditText etPwd = (EditText) mMenuView.findViewById(R.id.et_pwd);
        bind(R.id.btn_pwd_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(0, etPwd.getText().toString().trim()).sendToTarget();
            }
        });
        bind(R.id.btn_pwd_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
    }
}
