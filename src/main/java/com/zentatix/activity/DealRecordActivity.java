/*
 * Shows transaction records as tabs: a ViewPager, fed by a DealRecordPageAdapter that gets this
 * activity and the inherited request queue, is bound to a TabPageIndicator that draws the tab
 * strip.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zentatix.R;
import com.zentatix.adapter.DealRecordPageAdapter;
import com.zentatix.pagerindicator.TabPageIndicator;

public class DealRecordActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.underline_tab_vpi);
		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new DealRecordPageAdapter(this, requen));
		TabPageIndicator tab = (TabPageIndicator) findViewById(R.id.indicator);
		tab.setViewPager(mPager);

	}

	@Override
	protected void onPreActionBar() {
		setActivityTitle("交易记录");
	}

}
