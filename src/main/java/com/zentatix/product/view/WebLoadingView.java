/*
 * Draws three dots centred in the view and lights one at a time, moving the lit dot every 300 ms
 * through a runnable that reposts itself on the view's message queue. start and close flip
 * mRunning, which the runnable checks before reposting, and detaching from the window calls close
 * so no callback is left pending on the view.
 */
package com.zentatix.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waiting animation over a web page while it loads: three dots lit one after another. start()
 * runs it and close() stops it.
 */
public class WebLoadingView extends View {

    private static final int DOTS = 3;
    private static final long FRAME_MS = 300;
    private static final int COLOR_DIM = Color.parseColor("#D6DCE5");
    private static final int COLOR_LIT = Color.parseColor("#3D8AF7");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLit = 0;
    private boolean mRunning = false;

    /**
     * Advances the lit index cyclically, 0 → 1 → 2 → 0, redraws, and reposts only while running.
     */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mLit = (mLit + 1) % DOTS;
            invalidate();
            if (mRunning) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public WebLoadingView(Context context) {
        super(context);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Stops a second start from posting the same runnable twice, which would advance the dots
        // twice per frame.
        if (mRunning) {
            return;
        }
        mRunning = true;
        postDelayed(mStep, FRAME_MS);
    }

    public void close() {
        mRunning = false;
        // Removing the pending callback stops at once instead of after one more frame; mLit keeps
        // its value, so the next start continues from the same dot.
        removeCallbacks(mStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is 5 dp and spacing four radii; the first dot sits one gap left of centre so the
        // middle dot is centred. E.g. width 300 px at density 2 gives radius 10, gap 40, dots at x
        // 110, 150, 190.
        float radius = 5 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float cx = getWidth() / 2f - gap;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            mPaint.setColor(i == mLit ? COLOR_LIT : COLOR_DIM);
            canvas.drawCircle(cx + i * gap, cy, radius, mPaint);
        }
    }
}
