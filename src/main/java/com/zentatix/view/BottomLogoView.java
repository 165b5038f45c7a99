package com.zentatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zentatix.R;
import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Footer of a refresh layout for lists that load no more pages: pulling up only reveals the logo
 * (the same view as the home list's bottom row).
 */
public class BottomLogoView extends FrameLayout implements IBottomView {

    public BottomLogoView(Context context) {
        this(context, null);
    }

    public BottomLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_loading_logo, this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
    }
}
