/*
 * Fills a dimmed confirmation popup with the bid title, lent amount, welfare label and value,
 * expected earnings and total, plus an optional coin row. Clicks on the confirm button go to the
 * caller's listener, and the close icon dismisses the popup. Both setContent overloads write every
 * field, so calling either again on the same instance replaces what the previous call showed.
 */
package com.zentatix.popupw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * 确认投资：投资前列出标名、出借金额、使用的福利、预期收益和合计，R.id.sure_bn 交给调用方下单，
 * 关闭图标取消。
 */
public class SureInvestmentPopuwindow extends DimPopupwindow {

    public SureInvestmentPopuwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_sure_investment);
        // Confirm clicks go straight to the caller's listener, so the popup stays open unless that
        // listener dismisses it.
        bind(R.id.sure_bn, itemsOnClick);
        bind(R.id.iv_sure_close, null);
    }

    /**
     * @param title        标名
     * @param amount       出借金额（含"元"）
     * @param welfare      使用的福利（红包、加息券、投资立返或"未使用"）
     * @param earnings     预期收益
     * @param welfareLabel 福利一栏的标签，如"使用福利："
     * @param total        预期收益加福利的合计
     */
    public void setContent(String title, String amount, String welfare, String earnings,
                           String welfareLabel, String total) {
        // Passes an empty coin string, which the longer overload treats as no coin, so the coin
        // row is hidden.
        setContent(title, amount, welfare, earnings, welfareLabel, total, "");
    }

    /**
     * 同上，zongCoin 为本次出借赠送的众币，为空时不显示该行。
     */
    public void setContent(String title, String amount, String welfare, String earnings,
                           String welfareLabel, String total, String zongCoin) {
        setText(R.id.tv_sure_title, title);
        setText(R.id.tv_sure_amount, amount);
        setText(R.id.tv_sure_welfare_label, welfareLabel);
        setText(R.id.tv_sure_welfare, welfare);
        setText(R.id.tv_sure_earnings, earnings);
        setText(R.id.tv_sure_total, total);
        // The row shows only for a non-empty value that is not exactly "0": "" and "0" hide it,
        // while "5" or "0.00" show it.
        boolean hasCoin = !TextUtils.isEmpty(zongCoin) && !"0".equals(zongCoin);
        mMenuView.findViewById(R.id.ll_sure_coin).setVisibility(hasCoin ? View.VISIBLE : View.GONE);
        // Clears the text when hidden, so a popup reused for a later order without coin does not
        // keep the earlier amount.
        setText(R.id.tv_sure_coin, hasCoin ? zongCoin : "");
    }
}
