/*
 * Hosts three product list pages in a ViewPager driven by a row of radio buttons, and switches
 * page when a page-switch broadcast arrives. The receiver is registered in onAttach and removed in
 * onDetach on the same context. A page request that arrives before the pager exists is parked in
 * pendingItem and applied once onCreateView builds the pager. The inflated view and the child
 * pages are built only on the first onCreateView and reused on later calls.
 */
package com.zentatix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zentatix.R;
import com.zentatix.adapter.MainFragmentPagerAdapter;
import com.zentatix.fragment.product.DepositoryListFragment;
import com.zentatix.fragment.product.DirectListFragment;

import java.util.ArrayList;

/**
 * 理财（首页第二个标签）：自盈存Plus 计划、车贷标、转让专区三个列表页，由顶部标签切换 ViewPager。
 * 收到 MainActivityChange 发出的 ACTION_TO_INVEST_PAGE 广播时切到其 "item" 指定的页。
 */
public class FinanceFragment01 extends BaseFragment {

    /**
     * Broadcasts with this action carry the target page index in the int extra "item", which reads
     * as 0 when absent.
     */
    public static final String ACTION_TO_INVEST_PAGE = "ACTION_TO_INVEST_PAGE";

    private View view;
    private ViewPager pager;
    private RadioButton[] rbtns;
    private ArrayList<Fragment> fragmentList;
    /** 页面视图建好之前收到的页码 */
    private int pendingItem = -1;

    /**
     * A receiver registered without a handler gets onReceive on the main thread, so it can touch
     * the pager directly.
     */
    private BroadcastReceiver toPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPage(intent.getIntExtra("item", 0));
        }
    };

    /** 注册广播所用的 Context（宿主 Activity） */
    private Context receiverContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept so that onDetach unregisters from the same context the receiver was
        // registered on.
        receiverContext = context;
        receiverContext.registerReceiver(toPageReceiver, new IntentFilter(ACTION_TO_INVEST_PAGE));
    }

    @Override
    public void onDetach() {
        // Cleared after unregistering, so a second onDetach does nothing instead of unregistering
        // twice.
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(toPageReceiver);
            receiverContext = null;
        }
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view outlives each onCreateView call; only the first call builds the pages, so the
        // tabs and pager position survive when the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_finance01, container, false);
            rbtns = new RadioButton[]{
                    (RadioButton) view.findViewById(R.id.rb_finance_plan),
                    (RadioButton) view.findViewById(R.id.rb_finance_direct),
                    (RadioButton) view.findViewById(R.id.rb_finance_transfer)};
            pager = (ViewPager) view.findViewById(R.id.finance_pager);
            fragmentList = new ArrayList<>();
            fragmentList.add(new DepositoryListFragment());
            fragmentList.add(new DirectListFragment());
            fragmentList.add(new TransferZoneFragment());
            // The button order must match fragmentList: button 1 selects DirectListFragment and
            // button 2 selects TransferZoneFragment.
            new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList).showWith(pager, rbtns);
            // Applies a page request that came in before the view existed; for example, a
            // broadcast with item 2 received earlier opens the transfer page here.
            if (pendingItem >= 0) {
                showPage(pendingItem);
            }
        } else {
            // A reused view may still sit in its old container, and returning it while it still
            // has a parent would throw when the framework adds it again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /** 切到第 item 页（0 自盈存Plus，1 车贷标，2 转让专区） */
    private void showPage(int item) {
        // No pager exists before the first onCreateView, so the index is stored and applied later.
        if (pager == null) {
            pendingItem = item;
            return;
        }
        pendingItem = -1;
        // Out-of-range indexes are ignored; for example, item 3 leaves the current page as it is.
        if (item >= 0 && item < fragmentList.size()) {
            pager.setCurrentItem(item);
            // Checks the matching button so the tab highlight follows the page.
            rbtns[item].setChecked(true);
        }
    }
}
