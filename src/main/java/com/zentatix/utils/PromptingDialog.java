/*
 * Builds a one-button message dialog in code: the constructor stores the theme, message and button
 * text, and onCreate lays out a white vertical panel holding the message and a button that
 * dismisses the dialog. The texts are read only when onCreate runs, so they are passed at
 * construction.
 */
package com.zentatix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有一个按钮的提示框，点击按钮关闭
 */
public class PromptingDialog extends Dialog {

    private String msg;
    private String btnText;

    public PromptingDialog(Context context, int theme, String msg, String btnText) {
        super(context, theme);
        this.msg = msg;
        this.btnText = btnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ct = getContext();
        // 16 dp in pixels: density 2.0 gives 32 px, used as the panel padding and as the gap under
        // the message.
        int pad = (int) (16 * ct.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(ct);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Background and text colours are set explicitly here rather than taken from the theme.
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(pad, pad, pad, pad);
        TextView tvMsg = new TextView(ct);
        tvMsg.setText(msg);
        tvMsg.setTextColor(0xFF333333);
        tvMsg.setPadding(0, 0, 0, pad);
        layout.addView(tvMsg);
        Button btn = new Button(ct);
        btn.setText(btnText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btn);
        setContentView(layout);
    }
}
