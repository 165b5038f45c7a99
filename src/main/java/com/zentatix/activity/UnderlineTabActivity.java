/*
 * Abstract base for screens that show a ViewPager driven by a RadioGroup. Subclasses must assign
 * mAdapter in onPrepareTab, because onCreate passes it to the pager right after that call.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioGroup;

import com.zentatix.R;

import java.util.ArrayList;

public abstract class UnderlineTabActivity extends BaseActivity2 implements
		ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener{
	
	private ViewPager mPager;
	
	private RadioGroup group;
	
	private ArrayList<Integer> radioId;

	protected PagerAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.underline_tab_vpi);
		mPager = (ViewPager) findViewById(R.id.pager);
		onPrepareTab();
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
	}

	protected abstract void onPrepareTab();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Log.v("cheche cah", "lwejkflwejf");
		// The checked button's position among the group's children becomes the page index. For
		// example, checking the third child selects page 2.
		mPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}
}
