package com.zentatix.popupw;

import android.app.Activity;
import android.view.View;

import com.zentatix.R;
import com.zentatix.popupwindow.DimPopupwindow;

/**
 * Sibling of activity/QuestPopupwindow for a user without a depository account: shows the
 * server's message; bn_text closes.
 */
public class QuestNoPopupwindow extends DimPopupwindow {

    public QuestNoPopupwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.popup_quest_no);
        bind(R.id.bn_text, null);
    }

    public void setContent02(String content) {
        setText(R.id.tv_quest_content, content);
    }
}
