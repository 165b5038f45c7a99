package com.zentatix.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically (the first two children). Dragging up at the end of the
 * first page slides the second one in, and the listener is told; dragging down at the top of the
 * second page slides back. A drag only starts when the content under the finger cannot scroll any
 * further that way.
 */
public class DragLayout extends ViewGroup {

    /** Told when the second page has been dragged into view. */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    /** Fling speed (px/s) or drag distance (px) past which a release changes page. */
    private static final int VEL_THRESHOLD = 100;
    private static final int DISTANCE_THRESHOLD = 100;

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private View frameView1;
    private View frameView2;
    private int viewHeight;
    /** Top of the first page: 0 shows the first page, -viewHeight the second. */
    private int top1 = 0;
    private boolean mAllowDrag;
    private float mDownX;
    private float mDownY;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (viewHeight != height) {
            // Keep the page shown when the height changes.
            top1 = (viewHeight != 0 && top1 <= -viewHeight / 2) ? -height : 0;
            viewHeight = height;
        }
        if (frameView1 != null) {
            frameView1.layout(0, top1, width, top1 + height);
        }
        if (frameView2 != null) {
            frameView2.layout(0, top1 + height, width, top1 + 2 * height);
        }
    }

    /**
     * Decides, from the movement since the finger went down, whether this is a page drag: vertical,
     * beyond the touch slop, and towards the other page from content that is at its end.
     */
    private void updateAllowDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mAllowDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mAllowDrag || frameView1 == null || frameView2 == null) {
                    break;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    break;
                }
                if (top1 == 0 && dy < 0) {
                    mAllowDrag = !canScroll(frameView1, 1, (int) mDownX, (int) mDownY);
                } else if (top1 == -viewHeight && dy > 0) {
                    mAllowDrag = !canScroll(frameView2, -1, (int) mDownX, (int) mDownY);
                }
                break;
            default:
                break;
        }
    }

    /** Whether v or a visible descendant under (x, y) (in this layout's coordinates) can scroll. */
    private boolean canScroll(View v, int direction, int x, int y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int[] own = new int[2];
        v.getLocationOnScreen(own);
        int sx = loc[0] + x;
        int sy = loc[1] + y;
        if (sx < own[0] || sx >= own[0] + v.getWidth() || sy < own[1] || sy >= own[1] + v.getHeight()) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        updateAllowDrag(ev);
        mDragHelper.shouldInterceptTouchEvent(ev);
        return mAllowDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        updateAllowDrag(ev);
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mAllowDrag && (child == frameView1 || child == frameView2);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == frameView1) {
                return Math.max(-viewHeight, Math.min(0, top));
            }
            return Math.max(0, Math.min(viewHeight, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The two pages move together.
            if (changedView == frameView1) {
                frameView2.offsetTopAndBottom(dy);
            } else if (changedView == frameView2) {
                frameView1.offsetTopAndBottom(dy);
            }
            top1 = frameView1.getTop();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop1;
            if (releasedChild == frameView1) {
                // Dragging up from the first page.
                finalTop1 = (yvel < -VEL_THRESHOLD || top1 < -DISTANCE_THRESHOLD) ? -viewHeight : 0;
            } else {
                // Dragging down from the second page.
                finalTop1 = (yvel > VEL_THRESHOLD || top1 > -viewHeight + DISTANCE_THRESHOLD) ? 0 : -viewHeight;
            }
            int finalTop = releasedChild == frameView1 ? finalTop1 : finalTop1 + viewHeight;
            if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
            mAllowDrag = false;
            if (releasedChild == frameView1 && finalTop1 == -viewHeight && nextPageListener != null) {
                nextPageListener.onDragNext();
            }
        }
    }
}
