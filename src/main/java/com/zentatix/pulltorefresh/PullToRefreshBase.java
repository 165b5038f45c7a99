/*
 * Stacks a header, the scrollable content and a footer in a vertical LinearLayout, with header and
 * footer starting at height 0 and growing as the user drags. onInterceptTouchEvent decides when a
 * vertical drag past the touch slop belongs to the container; onTouchEvent then resizes the header
 * or footer and updates mPullDownState or mPullUpState. On release, a layout pulled past its
 * content size starts a refresh or load, and a shorter pull collapses. startRefreshing and
 * startLoading hold the layout open and notify the listener, and the matching complete method
 * resets the state and collapses it.
 */
package com.zentatix.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrollable view T: a header above it that the user pulls down to
 * refresh, and a footer below it that the user pulls up to load more. The listener is told when a
 * refresh or a load starts; the caller ends it with onPullDownRefreshComplete or
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Each start method returns early while its own operation is running, so a callback fires once
     * per refresh or load until the caller ends it with the matching complete method.
     */
    public interface OnRefreshListener<V extends View> {
        /** The header was pulled down and released (or doPullRefreshing ran): reload. */
        void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

        /** The footer was pulled up and released (or the list scrolled to its end): load more. */
        void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
    }

    /** Finger travel per pixel of header or footer growth. */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * Added as the first child with height 0; its layout height is the visible pull distance and
     * the value the touch code reads back.
     */
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Set once in the constructor from createRefreshableView; subclasses in this package read it
     * in their readiness checks.
     */
    T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;

    /**
     * Header pulls are on by default; footer pulls and scroll loading stay off until enabled.
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    /**
     * When false, startLoading returns at once and the footer shows the no-more-data text.
     */
    private boolean mHasMoreData = true;
    /**
     * Header and footer each keep their own state: PULL_TO_REFRESH or RELEASE_TO_REFRESH while
     * dragging, REFRESHING until the complete call, then RESET.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;

    /**
     * System touch slop in pixels; smaller moves are left to the content so taps and small scrolls
     * still reach it.
     */
    private final int mTouchSlop;
    /**
     * Y of the last event processed; move deltas are measured from it, not from the DOWN point.
     */
    private float mLastMotionY = -1;
    /**
     * True once a drag is claimed; later events of the same gesture are intercepted without
     * further checks until UP or CANCEL.
     */
    private boolean mIsHandledTouchEvent = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Runs inside the base constructor before subclass field initializers, so
        // createRefreshableView implementations cannot rely on their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Header and footer start at height 0 and stay hidden; the content takes all remaining
        // height through weight 1.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Creates the scrollable view held by this container. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content shows its top, so a downward pull belongs to the header. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the content shows its end, so an upward pull belongs to the footer. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * When on, reaching the end of the content while scrolling loads more without a pull.
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * False makes the footer say there is no more data and stops further loads until set true.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // During a load the footer keeps its loading text; onPullUpRefreshComplete applies the
        // no-more-data state once the load ends.
        if (!isPullLoading()) {
            mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    boolean hasMoreData() {
        return mHasMoreData;
    }

    /** Shown in the header under its hint, after "最后更新时间：". */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * Opens the header and starts a refresh after the delay, as if the user had pulled, whether or
     * not pulling is enabled.
     */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        // Posted to this view's queue; startRefreshing ignores a second call while a refresh runs,
        // so repeated calls start only one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /** Ends a refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        // The state resets only if a refresh was running, but the header collapses in every case,
        // so calling this without a running refresh still closes it.
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
        }
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        setLayoutHeight(mHeaderLayout, 0);
    }

    /** Ends a load: the footer closes. */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
        }
        // Picks the footer text from mHasMoreData at completion, so setHasMoreData(false) called
        // during the load takes effect here.
        mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        setLayoutHeight(mFooterLayout, 0);
    }

    void startRefreshing() {
        // Ignored while already refreshing so the listener is not called twice for one refresh.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // Holds the header open at its 60 dp content height until onPullDownRefreshComplete
        // collapses it.
        setLayoutHeight(mHeaderLayout, mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    void startLoading() {
        // Also refuses when there is no more data, which covers both the pull and the
        // scroll-to-end paths.
        if (isPullLoading() || !mHasMoreData) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        setLayoutHeight(mFooterLayout, mFooterLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both pulls off, every touch goes to the content untouched.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // The end of a gesture clears the claim; returning false lets the child receive UP
        // normally.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once claimed, every later event of the gesture goes to onTouchEvent without checking the
        // slop again.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                // Needs a move beyond the slop and no refresh or load running. Example: slop 16,
                // DOWN at y 100, MOVE at 120 gives delta 20, so with the list at its top the drag
                // is claimed; a MOVE to 90 gives -10 and is left to the child.
                if (Math.abs(deltaY) > mTouchSlop && !isPullRefreshing() && !isPullLoading()) {
                    // Resets the reference point so the pull in onTouchEvent counts from here
                    // rather than from the DOWN point.
                    mLastMotionY = ev.getY();
                    if (mPullRefreshEnabled && isReadyForPullDown() && deltaY > 0) {
                        mIsHandledTouchEvent = true;
                    } else if (mPullLoadEnabled && isReadyForPullUp() && deltaY < 0) {
                        mIsHandledTouchEvent = true;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN reaches here directly when no child consumes it, e.g. on an empty area of
                // the content.
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                // The header is tried before the footer; once it is open, upward moves shrink it
                // again even though delta is negative.
                if (mPullRefreshEnabled && !isPullRefreshing() && isReadyForPullDown()
                        && (mHeaderLayout.getLayoutParams().height > 0 || deltaY > 0)) {
                    // Finger travel is divided by 2.5, so a 150 px drag grows the header by 60 px.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (mPullLoadEnabled && !isPullLoading() && isReadyForPullUp()
                        && (mFooterLayout.getLayoutParams().height > 0 || deltaY < 0)) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither side can take this move, so the claim is dropped and the move is
                    // reported as unhandled.
                    mIsHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release is handled whenever a drag was claimed or either layout is still partly
                // open.
                if (mIsHandledTouchEvent || mHeaderLayout.getLayoutParams().height > 0 || mFooterLayout.getLayoutParams().height > 0) {
                    mIsHandledTouchEvent = false;
                    if (mHeaderLayout.getLayoutParams().height > 0 && !isPullRefreshing()) {
                        // Only a header pulled past its content size starts a refresh; a shorter
                        // pull snaps back closed.
                        if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        } else {
                            mPullDownState = ILoadingLayout.State.RESET;
                            mHeaderLayout.setState(ILoadingLayout.State.RESET);
                            setLayoutHeight(mHeaderLayout, 0);
                        }
                        handled = true;
                    } else if (mFooterLayout.getLayoutParams().height > 0 && !isPullLoading()) {
                        // Same rule for the footer; startLoading still refuses when there is no
                        // more data.
                        if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                        } else {
                            mPullUpState = ILoadingLayout.State.RESET;
                            // Keeps the no-more-data text after collapsing when mHasMoreData is
                            // false.
                            mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
                            setLayoutHeight(mFooterLayout, 0);
                        }
                        handled = true;
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        // Clamped at 0 so upward drags cannot make the height negative; e.g. height 40 with delta
        // -50 gives 0.
        int height = Math.max(0, (int) (mHeaderLayout.getLayoutParams().height + delta));
        setLayoutHeight(mHeaderLayout, height);
        int contentSize = mHeaderLayout.getContentSize();
        // The open fraction drives the hint's alpha through onPull.
        mHeaderLayout.onPull(height / (float) contentSize);
        // Strictly greater: with content 120 px, height 120 stays PULL_TO_REFRESH and 121 becomes
        // RELEASE_TO_REFRESH.
        mPullDownState = height > contentSize ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
        mHeaderLayout.setState(mPullDownState);
    }

    private void pullFooterLayout(float delta) {
        // Subtracted because upward drags give a negative delta; a delta of -20 grows the footer
        // by 20 px.
        int height = Math.max(0, (int) (mFooterLayout.getLayoutParams().height - delta));
        setLayoutHeight(mFooterLayout, height);
        int contentSize = mFooterLayout.getContentSize();
        mFooterLayout.onPull(height / (float) contentSize);
        // Without more data the footer can still be dragged open, but its state never reaches
        // release, so letting go only collapses it.
        if (!mHasMoreData) {
            mPullUpState = ILoadingLayout.State.NO_MORE_DATA;
        } else {
            mPullUpState = height > contentSize ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
        }
        mFooterLayout.setState(mPullUpState);
    }

    private static void setLayoutHeight(View view, int height) {
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, avoiding a layout request on every
        // identical move.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * The header or footer: a hint text that follows the state, and (header only) the time of the
     * last update.
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final boolean mHeader;
        private final TextView mHintView;
        private final TextView mTimeView;
        private final int mContentSize;
        private State mState = State.NONE;

        LoadingLayout(Context context, boolean header) {
            super(context);
            mHeader = header;
            // 60 dp in pixels; it is both the inner content's height and the pull distance that
            // must be exceeded to release.
            mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            mHintView = new TextView(context);
            mHintView.setTextColor(Color.GRAY);
            mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.addView(mHintView);
            mTimeView = new TextView(context);
            mTimeView.setTextColor(Color.GRAY);
            mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTimeView.setVisibility(GONE);
            content.addView(mTimeView);
            // Header content is pinned to the bottom and footer content to the top, so a partly
            // opened layout shows the edge next to the list.
            addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mContentSize,
                    header ? Gravity.BOTTOM : Gravity.TOP));
            setState(State.RESET);
        }

        void setLastUpdatedLabel(CharSequence label) {
            // A null or empty label hides the row, while a non-empty one is shown after the fixed
            // prefix.
            mTimeView.setText("最后更新时间：" + label);
            mTimeView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }

        @Override
        public void setState(State state) {
            mState = state;
            // REFRESHING and LOADING share one text; RESET, NONE and any other state fall back to
            // the pull hint.
            switch (state) {
                case PULL_TO_REFRESH:
                    mHintView.setText(mHeader ? "下拉可以刷新" : "上拉可以加载更多");
                    break;
                case RELEASE_TO_REFRESH:
                    mHintView.setText(mHeader ? "松开可以刷新" : "松开后加载");
                    break;
                case REFRESHING:
                case LOADING:
                    mHintView.setText("正在加载...");
                    break;
                case NO_MORE_DATA:
                    mHintView.setText("没有更多数据了");
                    break;
                default:
                    mHintView.setText(mHeader ? "下拉可以刷新" : "上拉可以加载更多");
                    break;
            }
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public void onPull(float scaleOfLayout) {
            // Alpha is 0.3 when closed and full from 70% open on; e.g. scale 0.5 gives 0.8.
            mHintView.setAlpha(Math.min(1f, 0.3f + scaleOfLayout));
        }

        @Override
        public int getContentSize() {
            return mContentSize;
        }
    }
}
