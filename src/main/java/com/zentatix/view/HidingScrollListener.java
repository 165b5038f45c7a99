/*
 * RecyclerView scroll listener that calls onHide after more than 50 px of downward scrolling while
 * controls are shown, and onShow after more than 50 px upward while hidden.
 */
package com.zentatix.view;

import android.support.v7.widget.RecyclerView;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 50;     // 隐藏的阀值
    private int scrolledDistance = 0;                 // 当前方向上累计的滑动距离
    private boolean controlsVisible = true;           // 是否可见

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The threshold is checked before the current dy is added, so the callback fires one event
        // after the total passes 50; e.g. dy 30 then 30 reaches 60, and the third event hides.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {  // 可见时向下滑动，或隐藏时向上滑动才累计距离
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();
    public abstract void onShow();
}
