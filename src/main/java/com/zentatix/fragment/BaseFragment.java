/*
 * Shared base for the app's fragments: it keeps the host activity in fa, runs the findViews, init
 * and setListener hooks once the host activity exists, and owns one loading dialog that subclasses
 * show and hide around requests. The dialog is built on first use and reused after that, and
 * onDestroy dismisses it.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

/**
 * Fragment 基类。fa 在 onAttach 时设为宿主 Activity；onActivityCreated 中（视图已加入宿主的
 * 视图树）依次调用 findViews()、init()、setListener()。
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach. showLoadView reads it, and initPullRefresh also reads it when the fragment
     * has no view yet.
     */
    protected Activity fa;

    /**
     * Null until the first showLoadView call, then reused; hideLoadView checks for null before
     * touching it.
     */
    private Dialog loadDialog;

    @Override
    public void onAttach(Context context) {
        fa = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs first so the host is ready. The hooks then run in a fixed order, so init can
        // use the views that findViews found and listeners are attached last.
        super.onActivityCreated(savedInstanceState);
        findViews();
        init();
        setListener();
    }

    /** 查找控件 */
    protected void findViews() {
    }

    /** 初始化数据 */
    protected void init() {
    }

    /** 设置监听 */
    protected void setListener() {
    }

    /** 在本 Fragment 的视图中找到下拉刷新列表，开启上拉加载并设置刷新监听 */
    public PullToRefreshListView initPullRefresh(int resId, PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
        // getView is null before onCreateView has returned a view; in that case the search falls
        // back to the whole activity view tree.
        View root = getView();
        PullToRefreshListView pullRefresh = (PullToRefreshListView) (root != null ? root.findViewById(resId)
                : fa.findViewById(resId));
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(refreshListener);
        return pullRefresh;
    }

    /** 取出下拉刷新控件中的 ListView，开启上拉加载 */
    protected ListView getListView(PullToRefreshListView pullToRefreshListView) {
        // Turns off loading on scroll and keeps it on pull-up, so the next page is requested only
        // by an explicit pull.
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setPullLoadEnabled(true);
        return pullToRefreshListView.getRefreshableView();
    }

    /** 页面中可滚动的视图，无则为 null */
    public View getScrollableView() {
        // The default has no scrolling view; subclasses that have one override this.
        return null;
    }

    /** 显示加载中 */
    public void showLoadView() {
        // A dialog cannot be shown on the window of a detached or finishing activity, so the call
        // is skipped then.
        if (fa == null || fa.isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = UIManager.getLoadingDialog(fa, "加载中...");
            // The back key may cancel the dialog, but a touch outside it does not.
            loadDialog.setCancelable(true);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated requests reuse the dialog that is already showing instead of calling show
        // again.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /** 隐藏加载中 */
    public void hideLoadView() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before destruction so its window does not stay attached to the
        // host.
        hideLoadView();
        super.onDestroy();
    }
}
