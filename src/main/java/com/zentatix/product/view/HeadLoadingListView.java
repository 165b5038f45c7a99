/*
 * A pull-to-refresh header driven through the tkrefreshlayout IHeaderView callbacks, built like
 * the load-more footer. It inflates a layout holding a loading icon and a text, and loads one
 * linearly interpolated rotation once. onPullingDown turns the icon in proportion to the pull and
 * swaps the prompt. startAnim spins the icon with the loading text, and onFinish or reset stop the
 * spin.
 */
package com.zentatix.product.view;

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
import com.zentatix.view.HeadLoadingView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class HeadLoadingListView extends FrameLayout implements IHeaderView {


    private static final String TAG = HeadLoadingView.class.getSimpleName();

    private TextView tv_refresh;

    private ImageView iv_loading;

    private Animation circle_anim;

    private Context mContext;

    /**
     * The shorter constructors chain to the three-argument one, which sets mContext before init
     * uses it to load the rotation animation.
     */
    public HeadLoadingListView(@NonNull Context context) {
        this(context, null);
        this.mContext = context;
    }

    public HeadLoadingListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLoadingListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_newlist_head, null);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        tv_refresh = (TextView) rootView.findViewById(R.id.tv_refresh);
        addView(rootView);
        //使用LinearInterpolator让加载图标均匀的转
        circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_round_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        circle_anim.setInterpolator(interpolator);
    }

    @Override
    public View getView() {
        return this;
    }

    //头部视图来实现刷新

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        Log.e(TAG, "onPullingDown");
        // Exactly 1 matches neither test and keeps the previous text; below 1 shows the pull-down
        // prompt, above 1 the release-to-refresh prompt.
        if(fraction < 1F){
            tv_refresh.setText("下拉可以刷新");
        }

        if (fraction > 1F) {
            tv_refresh.setText("松开立即刷新");
        }
        // Example: fraction 1.2, headHeight 90 and maxHeadHeight 120 give 1.2 × 90 / 120 × 180 =
        // 162 degrees of rotation.
        iv_loading.setRotation(fraction * headHeight / maxHeadHeight * 180);
    }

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
        // The end listener is called first and synchronously, before the finished text is shown
        // and the spin is stopped.
        animEndListener.onAnimEnd();
        Log.e(TAG, "onFinish");
        tv_refresh.setText("加载完成");
        circle_anim.reset();
        iv_loading.clearAnimation();
    }

    @Override
    public void reset() {
        circle_anim.reset();
        iv_loading.clearAnimation();
    }
}
