/*
 * Shows two rule pages in a ViewPager and keeps a two-button RadioGroup in step with them.
 * Checking a button scrolls the pager to the matching page, and settling on a page checks the
 * matching button.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zentatix.R;
import com.zentatix.adapter.RulePageAdapter;
import com.zentatix.manager.TitleManager;

public class ViewRulesActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private RadioGroup radioGroup;
	private int[] ids;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_rule);
		TitleManager.showTitle(this, null, R.string.ckgz, true, 0,
				R.string.tv_back, 0);
		// Array index equals page position, with 0 for rank and 1 for integral; onPageSelected
		// reads it by position, so the adapter may offer at most two pages.
		ids = new int[] { R.id.rank, R.id.integral };
		radioGroup = (RadioGroup) findViewById(R.id.rbutton);
		radioGroup.setOnCheckedChangeListener(this);
		RulePageAdapter rpp = new RulePageAdapter(this);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(rpp);
		vp.setOnPageChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rank:
			vp.setCurrentItem(0, true);
			break;
		case R.id.integral:
			vp.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Checking the button fires onCheckedChanged, which asks the pager for the page it is
		// already on.
		radioGroup.check(ids[pos]);
	}

}
