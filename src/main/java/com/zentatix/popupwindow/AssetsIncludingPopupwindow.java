package com.zentatix.popupwindow;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;

/**
 * Explains what the total assets on the asset-details screen are made of.
 */
public class AssetsIncludingPopupwindow extends DimPopupwindow {

    public AssetsIncludingPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_assets_including);
        bind(R.id.tv_assets_know, null);
    }
}
