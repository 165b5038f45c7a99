package com.zentatix.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * Tells an old user to move to the depository account: the open button sends what 1 to the
 * handler (the caller opens DepositoryAccountTwoActivity), the close mark goes to the listener.
 */
public class OldAccountLoginPopuwindow extends DimPopupwindow {

    public OldAccountLoginPopuwindow(Context context, View.OnClickListener itemsOnClick, final Handler handler) {
        super(context, R.layout.popup_old_account);
        bind(R.id.iv_old_close, itemsOnClick);
        bind(R.id.btn_old_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
            }
        });
    }
}
