/*
 * Popup that shows the text given to giveUp and is dismissed by its acknowledge button.
 */
package com.zentatix.popupwindow;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;

/**
 * 持有中列表"债权转让"受限时的提示：显示服务器给的说明（debtLimitMsg），"我知道了"关闭。
 */
public class DebtItemPromptPopupwindow extends DimPopupwindow {

    public DebtItemPromptPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_debt_item_prompt);
        bind(R.id.tv_debt_know, null);
    }

    /**
     * Only sets the message text; showing the popup is left to the caller.
     */
    public void giveUp(String msg) {
        setText(R.id.tv_debt_prompt, msg);
    }
}
