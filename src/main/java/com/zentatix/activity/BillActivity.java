/*
 * Shows the user's bills as tabbed pages. A BillPageAdapter built with the base class's request
 * queue feeds a ViewPager, and a TabPageIndicator draws the tabs for it. When a screen started
 * with request code 0xAD returns RESULT_OK, the borrow page is refreshed.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zentatix.R;
import com.zentatix.adapter.BillPageAdapter;
import com.zentatix.pagerindicator.TabPageIndicator;

public class BillActivity extends BaseActivity2 {
	private BillPageAdapter billpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.underline_tab_vpi);

		ViewPager mPager = (ViewPager) findViewById(R.id.pager);
		billpage = new BillPageAdapter(this, requen);
		mPager.setAdapter(billpage);
		// The indicator is bound after the adapter is set, because it reads the pager's adapter to
		// build its tabs.
		TabPageIndicator tab = (TabPageIndicator) findViewById(R.id.indicator);
		tab.setViewPager(mPager);
	}

	@Override
	protected void onPreActionBar() {
		setActivityTitle("我的账单");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0xAD:
				billpage.refreshBorrowPage();
				break;
			default:
				break;
			}
		}
	}

}
