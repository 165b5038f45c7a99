/*
 * Wraps an ActionSlideExpandableListView in the pull-to-refresh container, reusing
 * PullToRefreshListView's first-row and last-row checks to decide when a pull may begin. The list
 * reports scroll state changes back to this class, which starts a load when scrolling stops at the
 * end while scroll loading is on and more data remains.
 */
package com.zentatix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.zentatix.slidingexpand.library.ActionSlideExpandableListView;

/**
 * Pull-to-refresh around an ActionSlideExpandableListView (rows that slide open an extra area).
 */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> implements AbsListView.OnScrollListener {

    public PullToRefreshExListView(Context context) {
        super(context);
    }

    public PullToRefreshExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ActionSlideExpandableListView listView = new ActionSlideExpandableListView(context);
        // The container is the list's scroll listener; a later setOnScrollListener on the list
        // replaces it and stops scroll loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isLastItemVisible(mRefreshableView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers, so a fling ending at the last row loads once it stops;
        // startLoading still ignores the call if a load is running.
        if (isScrollLoadEnabled() && hasMoreData() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
