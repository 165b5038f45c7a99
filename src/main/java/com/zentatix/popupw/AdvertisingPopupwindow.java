package com.zentatix.popupw;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * Home advert for visitors: tapping the picture (R.id.ad_pop) goes to the caller's listener, the
 * close mark dismisses.
 */
public class AdvertisingPopupwindow extends DimPopupwindow {

    public AdvertisingPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_advertising);
        bind(R.id.ad_pop, itemsOnClick);
        bind(R.id.iv_ad_close, null);
    }
}
