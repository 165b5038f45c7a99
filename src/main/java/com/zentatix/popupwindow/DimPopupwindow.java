package com.zentatix.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The shape shared by the app's prompt popups (as activity/QuestPopupwindow): one layout shown
 * over the whole window on a dimmed background, closed by its own buttons or the back key.
 */
public class DimPopupwindow extends PopupWindow {

    protected final View mMenuView;

    public DimPopupwindow(Context context, int layoutId) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
    }

    /**
     * The view with this id gets the listener, or closes the popup when the listener is null.
     */
    protected void bind(int id, View.OnClickListener listener) {
        mMenuView.findViewById(id).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void setText(int id, CharSequence text) {
        ((TextView) mMenuView.findViewById(id)).setText(text);
    }
}
