/*
 * Pull-to-refresh header for the tkrefreshlayout library: the layout calls onPullingDown while the
 * user drags, startAnim when refreshing begins, and onFinish or reset when it ends. Dragging
 * rotates the icon with the pull and switches the hint between pull and release texts; refreshing
 * spins the icon at constant speed under a loading text until onFinish stops it.
 */
package com.zentatix.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class HeadLoadingView extends FrameLayout implements IHeaderView {

    private Context mContext;

    private ImageView iv_loading;
    private Animation circle_anim;

    private TextView tv_refresh;
    private final static String TAG = HeadLoadingView.class.getSimpleName();

    public HeadLoadingView(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public HeadLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and mContext is set before init because init loads the animation
     * through it.
     */
    public HeadLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent, then added as this FrameLayout's only child.
        View rootView = View.inflate(getContext(), R.layout.view_loading_head, null);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        tv_refresh = (TextView) rootView.findViewById(R.id.tv_refresh);

        addView(rootView);

        circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        circle_anim.setInterpolator(interpolator);
    }

    @Override
    public View getView() {
        return this;
    }

    // 下拉
    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        Log.e(TAG, "onPullingDown");
        // At exactly 1.0 neither branch runs, so the previous hint stays.
        if (fraction < 1.0f) {
            tv_refresh.setText("下拉可以刷新");
        }
        if (fraction > 1.0f) {
            tv_refresh.setText("松开立即刷新");
        }

        // Rotation grows with the pulled height; e.g. fraction 0.5, headHeight 100 and
        // maxHeadHeight 200 give 45 degrees.
        iv_loading.setRotation(fraction * headHeight / maxHeadHeight * 180);
    }

    // 释放
    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        Log.e(TAG, "startAnim");
        if (circle_anim != null) {
            iv_loading.startAnimation(circle_anim);
        }
        tv_refresh.setText("努力加载中...");
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The end listener is notified before the text changes and the spin is cleared.
        animEndListener.onAnimEnd();
        Log.e(TAG, "onFinish");
        tv_refresh.setText("加载完成");
        circle_anim.reset();
        iv_loading.clearAnimation();
    }

    @Override
    public void reset() {
        // Returns the icon to rest so the next pull starts from a static state.
        circle_anim.reset();
        iv_loading.clearAnimation();
    }
}
