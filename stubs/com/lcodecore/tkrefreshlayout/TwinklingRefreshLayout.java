/* Stand-in for TwinklingRefreshLayout (lcodecore; not served by any registry here): a working pull-to-refresh layout.
   It hosts its one content child between a header (above) and a bottom view (below). Pulling the content down past the
   header height, startRefresh() or onRefresh(this) starts a refresh: the header stays open and the listener's onRefresh
   runs until finishRefreshing(). Pulling up at the end (when load-more is enabled) does the same with the bottom view,
   onLoadMore and finishLoadmore(). */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * No header or bottom view is set by default in this stub, so without setHeaderView or
 * setBottomView only an empty box opens; the library puts in default views.
 */
public class TwinklingRefreshLayout extends LinearLayout {

    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout headerBox;
    private final FrameLayout bottomBox;
    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private IHeaderView headerView;
    private IBottomView bottomView;
    /**
     * Only onRefresh and onLoadMore are ever called on this listener; the library's adapter also
     * hears pulling, releasing and finishing events.
     */
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 50 * density;
        maxBottomHeight = 100 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBox = new FrameLayout(context);
        bottomBox = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachBoxes();
    }

    private void attachBoxes() {
        if (headerBox.getParent() != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            child.setLayoutParams(lp);
        }
        addView(headerBox, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(bottomBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerBox && child != bottomBox) {
                return child;
            }
        }
        return null;
    }

    public void setHeaderView(IHeaderView header) {
        attachBoxes();
        headerBox.removeAllViews();
        headerView = header;
        if (header != null) {
            headerBox.addView(header.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBottomView(IBottomView bottom) {
        attachBoxes();
        bottomBox.removeAllViews();
        bottomView = bottom;
        if (bottom != null) {
            bottomBox.addView(bottom.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** Opens the header and starts a refresh, as a full pull would. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setBoxHeight(headerBox, headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        onRefresh(this);
    }

    /** Runs the listener's refresh, as the layout does when a refresh starts. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) {
            listener.onRefresh(refreshLayout);
        }
    }

    private void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) {
            listener.onLoadMore(refreshLayout);
        }
    }

    private void startLoadMore() {
        if (loadingMore || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        setBoxHeight(bottomBox, bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(maxBottomHeight, bottomHeight);
        }
        onLoadMore(this);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView == null) {
            setBoxHeight(headerBox, 0);
            return;
        }
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                setBoxHeight(headerBox, 0);
                headerView.reset();
            }
        });
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
        setBoxHeight(bottomBox, 0);
    }

    /**
     * Heights change at once, with no animation; the library animates the header and the bottom
     * view open and closed.
     */
    private void setBoxHeight(View box, float height) {
        ViewGroup.LayoutParams lp = box.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = (int) height;
        box.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loadingMore) {
                    break;
                }
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = 1;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
                    dragging = -1;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        float pulled = Math.abs(ev.getY() - downY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging > 0) {
                    float h = Math.min(pulled, maxHeadHeight);
                    setBoxHeight(headerBox, h);
                    if (headerView != null) {
                        headerView.onPullingDown(h / headHeight, maxHeadHeight, headHeight);
                    }
                } else {
                    float h = Math.min(pulled, maxBottomHeight);
                    setBoxHeight(bottomBox, h);
                    if (bottomView != null) {
                        bottomView.onPullingUp(h / bottomHeight, maxBottomHeight, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging > 0) {
                    float h = Math.min(pulled, maxHeadHeight);
                    if (headerView != null) {
                        headerView.onPullReleasing(h / headHeight, maxHeadHeight, headHeight);
                    }
                    if (up && h >= headHeight) {
                        startRefresh();
                    } else {
                        setBoxHeight(headerBox, 0);
                        if (headerView != null) {
                            headerView.reset();
                        }
                    }
                } else {
                    float h = Math.min(pulled, maxBottomHeight);
                    if (bottomView != null) {
                        bottomView.onPullReleasing(h / bottomHeight, maxBottomHeight, bottomHeight);
                    }
                    if (up && h >= bottomHeight) {
                        startLoadMore();
                    } else {
                        setBoxHeight(bottomBox, 0);
                        if (bottomView != null) {
                            bottomView.reset();
                        }
                    }
                }
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
