/*
 * Supplies a fixed list of fragments to a ViewPager. Through showWith, it keeps a row of
 * RadioButtons in step with the current page in both directions. A null list gives zero pages.
 */
package com.zentatix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;

/**
 * ViewPager 的页面适配器：按顺序显示给定的 Fragment 列表（页面 i 即列表第 i 项）；
 * showWith 让一排 RadioButton 做它的标签：选中第 i 个切到第 i 页，翻到第 i 页选中第 i 个。
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /** 把本适配器装到 pager 上，tabs[i] 对应第 i 页 */
    public void showWith(final ViewPager pager, final RadioButton... tabs) {
        pager.setAdapter(this);
        for (int i = 0; i < tabs.length; i++) {
            // page copies i because each anonymous listener needs its own final index.
            final int page = i;
            tabs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        pager.setCurrentItem(page);
                    }
                }
            });
        }
        // Checking tab i moves the pager, which fires onPageSelected and checks tab i again.
        // setChecked on an already checked button and setCurrentItem to the current page cause no
        // further callbacks, so the two listeners do not loop.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
    }
}
