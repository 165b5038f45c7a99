/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent follows the finger in raw screen
 * Y: dragging down at the top grows the header, dragging up at the bottom builds up mFooterPull,
 * and lifting decides whether to call the listener's onRefresh or onLoadMore. mPullRefreshing and
 * mPullLoading stay set until stopRefresh or stopLoadMore, and while set they block new gestures
 * of the same kind. The header row is added in the constructor; the footer row is added on the
 * first setAdapter.
 */
package com.zentatix.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (always the list's first row, so adapter positions are
 * list positions minus one) and a load-more footer that is pulled up or tapped.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger travel per pixel of header growth. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Upward pull, in px, past which releasing the footer loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListViewListener;

    private final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * 60 dp in px: the pull past which release refreshes, and the height the header holds while
     * refreshing.
     */
    private final int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private final LinearLayout mFooterLayout;
    private final TextView mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * Upward pull since the last touch-down, already divided by OFFSET_RADIO and never below 0.
     */
    private float mFooterPull;

    /**
     * -1 means no gesture is being followed.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContentHeight = dp(60);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = newText(context, 14);
        mHeaderTime = newText(context, 12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The content starts at height 0, so the header row takes no room until pulled; the outer
        // layout's bottom gravity keeps the texts at the pulled edge.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so the header row cannot be clicked.
        addHeaderView(mHeaderView, null, false);
        setHeaderState(false);

        mFooterView = newText(context, 14);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight(dp(48));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The text sits in a wrapper, so hiding it leaves no blank row.
        mFooterLayout = new LinearLayout(context);
        mFooterLayout.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer stays hidden until the caller enables loading more.
        setPullLoadEnable(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, once.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterLayout, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.setVisibility(View.GONE);
            mFooterView.setClickable(false);
        } else {
            // Enabling clears mPullLoading, so a load still marked as under way no longer blocks
            // taps and pulls.
            mPullLoading = false;
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setClickable(true);
            mFooterView.setText("查看更多");
        }
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // Collapses the header whether or not a refresh was under way.
        setHeaderVisibleHeight(0);
        setHeaderState(false);
    }

    /** Ends a load: the footer shows its prompt again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setText("查看更多");
    }

    /** The text shown under the header hint, e.g. "最近更新于：…". */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderState(boolean releaseToRefresh) {
        if (mPullRefreshing) {
            mHeaderHint.setText("正在加载...");
        } else {
            mHeaderHint.setText(releaseToRefresh ? "松开刷新数据" : "下拉刷新");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        if (lp.height != height) {
            // Clamps at 0, so dragging back up past the top only closes the header.
            lp.height = Math.max(0, height);
            mHeaderContent.setLayoutParams(lp);
        }
    }

    private void startLoadMore() {
        // A tap or release during a load is ignored, so onLoadMore cannot run twice at once.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY on the first event after a reset, so a move that arrives without a down
        // gives a delta of 0, not a jump from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, upward moves shrink it too, because the check also
                // passes while its height is above 0. A 90 px drag down grows it by 50 px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight);
                    // Keeps the header row pinned at the top while it grows.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    // Upward moves (negative delta) add to the pull: 108 px up gives 60, past 50,
                    // so the release prompt shows; downward moves take it back.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    mFooterView.setText(mFooterPull > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
                }
                break;
            // Up, cancel and every other action end the gesture.
            default:
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0 && !mPullRefreshing) {
                    // Past 60 dp the header snaps to exactly that height and stays open until
                    // stopRefresh.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderVisibleHeight(mHeaderContentHeight);
                        setHeaderState(false);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        // A shorter pull springs the header shut.
                        setHeaderVisibleHeight(0);
                        setHeaderState(false);
                    }
                } else if (mFooterPull > PULL_LOAD_MORE_DELTA) {
                    mFooterPull = 0;
                    startLoadMore();
                } else if (mFooterPull > 0) {
                    mFooterPull = 0;
                    if (!mPullLoading) {
                        mFooterView.setText("查看更多");
                    }
                }
                break;
        }
        // Every event still reaches ListView, so ordinary scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }
}
