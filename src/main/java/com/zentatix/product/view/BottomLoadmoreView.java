/*
 * A footer for the pull-up load-more gesture, driven through the tkrefreshlayout IBottomView
 * callbacks. It inflates a layout holding a loading icon and a text, and loads one rotation
 * animation once. While the user pulls, the icon turns in step with the pull and the text switches
 * between two prompts. startAnim spins the icon and shows the loading text, and onFinish and reset
 * stop the spin, with onFinish also showing the finished text.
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
import com.lcodecore.tkrefreshlayout.IBottomView;

public class BottomLoadmoreView extends FrameLayout implements IBottomView {


    private static final String TAG = BottomLoadmoreView.class.getSimpleName();

    private TextView tv_refresh;

    private ImageView iv_loading;

    private Context mContext;

    private Animation circle_anim;

    /**
     * Each constructor chains to the three-argument one, which sets mContext before init uses it
     * to load the animation; the later assignments store the same context again.
     */
    public BottomLoadmoreView(@NonNull Context context) {
        this(context, null);
        this.mContext = context;
    }

    public BottomLoadmoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public BottomLoadmoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        View rootView = View.inflate(getContext(), R.layout.view_newlist_bottom, null);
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

    //底部视图来实现加载
    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        Log.e(TAG, "onPullingDown");

        // At exactly 1 neither test matches and the text from the previous call stays; below 1
        // shows the pull-up prompt, above 1 the release-to-load prompt.
        if(fraction < 1F){
            tv_refresh.setText("上拉可以加载");
        }

        if (fraction > 1F) {
            tv_refresh.setText("立即加载");
        }
        // The icon's angle grows with the pull: fraction 0.5, bottomHeight 60 and maxBottomHeight
        // 120 give 0.5 × 60 / 120 × 180 = 45 degrees.
        iv_loading.setRotation(fraction * bottomHeight / maxBottomHeight * 180);

    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        Log.e(TAG, "startAnim");

        if (circle_anim != null) {
            iv_loading.startAnimation(circle_anim);
        }
        tv_refresh.setText("努力加载中...");
    }

    @Override
    public void onFinish() {
        Log.e(TAG, "onFinish");
        tv_refresh.setText("加载完成");
        // Resetting the animation and clearing it from the icon stops the spin; reset does the
        // same without touching the text.
        circle_anim.reset();
        iv_loading.clearAnimation();
    }

    @Override
    public void reset() {
        circle_anim.reset();
        iv_loading.clearAnimation();
    }
}
