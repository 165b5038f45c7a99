/*
 * Draws a circular progress indicator from attributes read once in the constructor: onDraw paints
 * the background ring, then the percentage text (STROKE style only), then the progress as an arc
 * or a pie slice starting at the top. Centre and radius come from the smaller side of the view, so
 * on a non-square view the circle sits in its top-left square.
 */
package com.zentatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zentatix.R;

/**
 * A round progress indicator: a ring with the progress drawn over it as an arc (STROKE) or a filled
 * sector (FILL), and the percentage in the middle. Colours, ring width, text and maximum come from
 * the RoundProgressBar attributes.
 */
public class RoundProgressBar extends View {

    /**
     * Values of the style attribute; onDraw only compares against these two, so any other value
     * draws the arc as STROKE does but shows no text.
     */
    private static final int STROKE = 0;
    private static final int FILL = 1;

    /**
     * One paint serves the ring, the text and the arc, so each step sets colour, style and width
     * again before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int roundColor;
    private final int roundProgressColor;
    private final int textColor;
    private final float textSize;
    private final float roundWidth;
    private final int max;
    private final boolean textIsDisplayable;
    private final int style;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        float density = getResources().getDisplayMetrics().density;
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#E5E5E5"));
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#F76432"));
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor("#F76432"));
        // Defaults are in dp turned into px: at density 2 the text is 24 px and the ring 6 px
        // wide.
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // The radius is inset by half the stroke so the ring's outer edge meets the square's edge:
        // a 100 px view with a 6 px ring gives centre 50 and radius 47.
        float radius = centre - roundWidth / 2;

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centre, centre, radius, paint);

        // Truncates to a whole percent (progress 2 of max 3 shows 66%); a max of 0 shows 0%
        // instead of dividing by zero.
        int percent = max > 0 ? (int) (progress * 100f / max) : 0;
        if (textIsDisplayable && style == STROKE) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            float textWidth = paint.measureText(text);
            // Baseline lowered by half the text size, less half the descent, so the digits sit
            // roughly on the vertical centre.
            canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2 - paint.descent() / 2, paint);
        }

        if (progress > 0 && max > 0) {
            paint.setColor(roundProgressColor);
            paint.setStrokeWidth(roundWidth);
            oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
            // Sweeps clockwise from -90 degrees (twelve o'clock): progress 25 of max 100 gives 90
            // degrees.
            float sweep = 360f * progress / max;
            if (style == FILL) {
                // useCenter true closes the arc through the centre into a filled sector.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawArc(oval, -90, sweep, true, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(oval, -90, sweep, false, paint);
            }
        }
    }
}
