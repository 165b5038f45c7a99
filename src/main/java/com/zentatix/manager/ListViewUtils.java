/*
 * Applies the app's common look to pull-to-refresh lists and returns the inner list view. Each
 * method turns pull-up loading on and scroll-triggered loading off, sets the app background on the
 * wrapper, and adds a divider when asked.
 */
package com.zentatix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.zentatix.R;
import com.zentatix.pulltorefresh.PullToRefreshExListView;
import com.zentatix.pulltorefresh.PullToRefreshListView;
import com.zentatix.slidingexpand.library.ActionSlideExpandableListView;

public class ListViewUtils {
	
	public static ListView getListView(PullToRefreshListView prev, boolean setDivider,Context ct) {
		Resources res = ct.getResources();
		ListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		// Replaces the white color set just above, so the rounded white drawable is the background
		// that actually shows.
		list.setBackgroundDrawable(ct.getResources().getDrawable(R.drawable.bg_round_white));
		// Divider and its height are set only when requested; otherwise the list keeps its default
		// divider.
		if (setDivider) {
			list.setDivider(res.getDrawable(R.color.divider));
			list.setDividerHeight(res.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return list;
	}
	
	public static ActionSlideExpandableListView getExListView(PullToRefreshExListView prev,
			boolean setDivider,Context ct) {
		Resources res = ct.getResources();
		ActionSlideExpandableListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		if (setDivider) {
			// Unlike getListView, the divider here uses the app background color and divi_height,
			// and no rounded background is set.
			list.setDivider(res.getDrawable(R.color.app_bg));
			list.setDividerHeight(res
					.getDimensionPixelSize(R.dimen.divi_height));
		}
		return list;
	}

}
