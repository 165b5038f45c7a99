/*
 * Builds the 我的投资 screen: three list fragments (holding, exiting, exited) in a ViewPager, kept in
 * step with a row of three radio buttons. Everything is built once in onCreate. The buttons and
 * the fragments are listed in the same order, hold, course, out, so index i in one stands for the
 * same list as index i in the other.
 */
package com.zentatix.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.zentatix.R;
import com.zentatix.adapter.MainFragmentPagerAdapter;
import com.zentatix.fragment.RegularInvestMainCourseFragment;
import com.zentatix.fragment.RegularInvestMainHoldFragment;
import com.zentatix.fragment.RegularInvestMainOutFragment;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;

/**
 * 我的投资：持有中 / 退出中 / 已退出 三个列表页（OPT 229 的 keep / exiting / exit），标签切换 ViewPager。
 */
public class RegularInvestMainActivity extends BaseActivity {

    private ViewPager pager;
    private RadioButton[] rbtns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop (API 21), and the window draws that colour
        // only after FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_regular_invest_main);
        TitleManager.showTitle(this, null, "我的投资", true, 0, R.string.tv_back, 0);

        // The button order matches the order the fragments are added below; reordering one without
        // the other pairs a tab with the wrong page.
        rbtns = new RadioButton[]{
                (RadioButton) findViewById(R.id.rb_invest_hold),
                (RadioButton) findViewById(R.id.rb_invest_course),
                (RadioButton) findViewById(R.id.rb_invest_out)};
        pager = (ViewPager) findViewById(R.id.invest_pager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RegularInvestMainHoldFragment.newInstance());
        fragmentList.add(RegularInvestMainCourseFragment.newInstance());
        fragmentList.add(RegularInvestMainOutFragment.newInstance());
        // The adapter is not kept in a field; showWith receives both the pager and the buttons, so
        // nothing else here needs to reach it.
        new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList).showWith(pager, rbtns);
    }
}
