package com.zentatix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A box that stands in for content while it loads: a spinner with "正在加载..." while loading, a
 * "加载失败，点击重新加载" prompt after a failure (the owner's click listener reloads), and nothing
 * once the content has loaded.
 */
public class LoadStatusBox extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadStatusBox(Context context) {
        this(context, null);
    }

    public LoadStatusBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void loading() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mText.setText("正在加载...");
    }

    public void success() {
        setVisibility(GONE);
    }

    public void failed() {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mText.setText("加载失败，点击重新加载");
    }
}
