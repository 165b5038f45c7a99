/*
 * Lays out two children side by side: the content fills the whole width and the secondary menu
 * takes the right 80% of it. setContent and setSecondaryMenu install the children, while
 * showSecondaryMenu and showContent flip the shared mSecondaryMenuShowing flag and the menu's
 * visibility, then request a layout. onLayout reads that flag to shift the content left by the
 * menu width. While the menu is open, a touch that starts left of the menu closes it in
 * onInterceptTouchEvent.
 */
package com.zentatix.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A content view with a secondary menu on its right. Showing the menu slides the content left by
 * the menu's width (80% of the layout's width); a touch on the uncovered content closes the menu.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * Fraction of this layout's measured width given to the menu; a 1080 px wide layout gets an
     * 864 px menu.
     */
    private static final float MENU_WIDTH_RATIO = 0.8f;

    private View mContent;
    private View mSecondaryMenu;
    /**
     * Drives both the content shift in onLayout and the touch handling, and is kept in step with
     * the menu's visibility.
     */
    private boolean mSecondaryMenuShowing;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the screen's content into this layout, replacing any earlier content. */
    public void setContent(View view) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = view;
        // Index 0 keeps the content first in child order, so the menu, added after it, is drawn on
        // top.
        addView(mContent, 0);
    }

    /** Inflates the layout into the secondary menu, replacing any earlier menu. */
    public void setSecondaryMenu(int res) {
        // Inflating against this layout with attachToRoot false gives the menu layout params from
        // this parent without adding it yet; it is added below once the old menu is removed.
        View menu = LayoutInflater.from(getContext()).inflate(res, this, false);
        if (mSecondaryMenu != null) {
            removeView(mSecondaryMenu);
        }
        mSecondaryMenu = menu;
        // The new menu takes the current open or closed state, so replacing it while open keeps it
        // visible.
        mSecondaryMenu.setVisibility(mSecondaryMenuShowing ? VISIBLE : GONE);
        addView(mSecondaryMenu);
    }

    /** The secondary menu, or null before setSecondaryMenu. */
    public View getSecondaryMenu() {
        return mSecondaryMenu;
    }

    public boolean isSecondaryMenuShowing() {
        return mSecondaryMenuShowing;
    }

    public void showSecondaryMenu() {
        // Without a menu there is nothing to show, so the flag stays false.
        if (mSecondaryMenu == null) {
            return;
        }
        mSecondaryMenuShowing = true;
        mSecondaryMenu.setVisibility(VISIBLE);
        requestLayout();
    }

    /** Closes the menu, showing the whole content. */
    public void showContent() {
        // Works without a menu too: only the flag is cleared and a layout requested.
        mSecondaryMenuShowing = false;
        if (mSecondaryMenu != null) {
            mSecondaryMenu.setVisibility(GONE);
        }
        requestLayout();
    }

    private int getMenuWidth() {
        return (int) (getMeasuredWidth() * MENU_WIDTH_RATIO);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Must run before the menu is measured, because getMenuWidth reads the measured width set
        // here.
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mContent != null) {
            // Both children get exact sizes whatever mode the parent's specs use.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        }
        if (mSecondaryMenu != null) {
            mSecondaryMenu.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = getMenuWidth();
        // Example: width 1080 with the menu open gives a shift of 864, so the content spans -864
        // to 216 and the menu 216 to 1080; closed, the content spans 0 to 1080.
        int shift = mSecondaryMenuShowing ? menuWidth : 0;
        if (mContent != null) {
            mContent.layout(-shift, 0, width - shift, height);
        }
        if (mSecondaryMenu != null) {
            mSecondaryMenu.layout(width - menuWidth, 0, width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down in the uncovered strip (x below width minus menu width, 216 for a 1080 px
        // layout) closes the menu; touches on the menu itself go to it. Returning true keeps this
        // down from reaching the content.
        if (mSecondaryMenuShowing && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() < getWidth() - getMenuWidth()) {
            showContent();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the menu is open, events that reach this layout are consumed so they don't fall
        // through to views behind it.
        return mSecondaryMenuShowing || super.onTouchEvent(ev);
    }
}
