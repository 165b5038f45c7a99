package com.zentatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab-style RadioButton: its text only, with a line under it while it is checked. The line takes
 * the current text colour.
 */
public class RadioLineButton01 extends RadioButton {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;

    public RadioLineButton01(Context context) {
        this(context, null);
    }

    public RadioLineButton01(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        mLineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            mLinePaint.setColor(getCurrentTextColor());
            float textWidth = getPaint().measureText(getText().toString());
            float left = (getWidth() - textWidth) / 2f;
            canvas.drawRect(left, getHeight() - mLineHeight, left + textWidth, getHeight(), mLinePaint);
        }
    }
}
