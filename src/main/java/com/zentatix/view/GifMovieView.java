/*
 * setMovieResource decodes a raw resource into a Movie and then picks the mode. With a usable
 * Movie, the view drops its drawable and onMeasure sizes it to the movie. onDraw then picks a
 * frame from the elapsed uptime and schedules the next frame while the view is visible. Otherwise
 * mMovie stays null, and ImageView measures and draws the resource itself. mMovieStart is shared
 * between setMovieResource and onDraw: zero means the clock starts at the next draw.
 */
package com.zentatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop (the crown of a top investor). A resource that cannot
 * be decoded as a GIF is shown as a still image.
 */
public class GifMovieView extends ImageView {

    private Movie mMovie;
    /**
     * Uptime in milliseconds of the first drawn frame; zero means the animation has not started
     * yet.
     */
    private long mMovieStart;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMovieResource(int movieResId) {
        InputStream is = new BufferedInputStream(getResources().openRawResource(movieResId));
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (java.io.IOException ignored) {
        }
        // A null or zero-sized decode leaves mMovie null, which sends onMeasure and onDraw down
        // the plain ImageView path.
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            mMovie = null;
            setImageResource(movieResId);
        } else {
            setImageDrawable(null);
            // GIF frames are drawn in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mMovieStart = 0;
            // The measured size now comes from the movie, so layout must run again.
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        if (duration <= 0) {
            // A zero duration would make the modulo below divide by zero.
            duration = 1000;
        }
        // The frame time wraps around the duration: 2500 ms elapsed with an 800 ms movie gives 100
        // ms.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // Fits the movie inside the view while keeping its aspect ratio, then centres it: a
        // 100x100 movie in a 300x200 view gets scale 2 and an offset of 50, 0.
        float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        int save = canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2f, (getHeight() - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
