/*
 * Renders one equal-width TextView tab per adapter page inside a LinearLayout that fills the
 * scroll view, and keeps the highlight in step with a ViewPager. Control runs in a loop: a tab tap
 * calls ViewPager.setCurrentItem, and the pager's onPageSelected calls the private setCurrentItem
 * here. That recolors the tabs, schedules a centering scroll and invalidates, and dispatchDraw
 * then paints the underline under mSelectedTabIndex. Tabs are built once, in setViewPager, from
 * the adapter as it is at that moment.
 */
package com.zentatix.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the tab of the page shown is highlighted and underlined, and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#3D8AF7");

    private final LinearLayout mTabLayout;
    private final Paint mLinePaint = new Paint();
    private final float mLineHeight;
    private ViewPager mViewPager;
    private int mSelectedTabIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Underline thickness of 2 dp in pixels, for example 6 px at density 3.
        mLineHeight = 2 * getResources().getDisplayMetrics().density;
        mLinePaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so no second page listener is added.
        if (mViewPager == view) {
            return;
        }
        mViewPager = view;
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, padding, padding, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Brings the highlight in line with the page the pager already shows, since onPageSelected
        // fires only on later changes.
        setCurrentItem(mViewPager.getCurrentItem());
    }

    private void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // The cast holds because buildTabs adds only TextViews.
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (selected) {
                final View target = tab;
                // Posting defers the scroll until after layout, when getLeft and getWidth hold
                // measured values. Centering example: a tab at left 300 with width 100 in a
                // 400-wide view gives scrollX 300 - 150 = 150, leaving 150 px on each side.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
                    }
                });
            }
        }
        // Forces a redraw so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an out-of-range index, for example when there are no tabs,
        // and then nothing is drawn.
        View tab = mTabLayout.getChildAt(mSelectedTabIndex);
        if (tab != null) {
            // Drawn after the children so it sits on top, spanning the selected tab's full width
            // along the bottom edge. It uses content coordinates, so it scrolls with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }
}
