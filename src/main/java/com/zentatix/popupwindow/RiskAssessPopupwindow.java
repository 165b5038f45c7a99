package com.zentatix.popupwindow;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;

/**
 * Prompt before investing or assessing: a message and one button (R.id.bt_ok) that goes to the
 * caller's click listener; the close mark dismisses.
 */
public class RiskAssessPopupwindow extends DimPopupwindow {

    public RiskAssessPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_risk_assess);
        bind(R.id.bt_ok, itemsOnClick);
        bind(R.id.iv_risk_close, null);
    }

    public void setRiskAssess(String content, String button) {
        setText(R.id.tv_risk_content, content);
        setText(R.id.bt_ok, button);
    }
}
