/*
 * Builds the home screen as a multi-type grid list by chaining presenter requests. Each success
 * callback appends converted items to the shared tempList and then starts the next request, so the
 * order of sections follows the order of calls. Users who are logged in and past their first
 * investment get banner, activities, notice, adverts, bids and statistics. Other users get the
 * presenter's new-user items, then bids and statistics. Any failure ends the chain, stops the
 * loading indicator and shows the message. Pull-to-refresh and three event-bus codes restart the
 * chain.
 */
package com.zentatix.fragment.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.AoticeActivity01;
import com.zentatix.activity.ProJectWebViewActivity;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.EventMessage;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.home.adapter.HomeAdapter;
import com.zentatix.fragment.home.bean.ActivitysBean;
import com.zentatix.fragment.home.bean.AdvertisingBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.BidBean;
import com.zentatix.fragment.home.bean.HomeBean;
import com.zentatix.fragment.home.bean.StatisticBean;
import com.zentatix.fragment.home.delagate.SwitchDataUtils;
import com.zentatix.fragment.home.presenter.HomePresenter;
import com.zentatix.fragment.home.presenter.contract.HomeContract;
import com.zentatix.popupw.AdvertisingPopupwindow;
import com.zentatix.product.view.HeadLoadingListView;
import com.zentatix.utils.EventBusUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTransformFragment extends BaseFragment implements HomeContract.View, View.OnClickListener {
    private View viewContent;
    private List<BaseHomeRvBean> tempList;
    private HomePresenter homePresenter;
    private RecyclerView rv_content;
    public HomeBean homeBean;
    private HomeAdapter homeAdapter;
    private GridLayoutManager layoutManager;
    private View rL_title;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView iv_notify;

    /**
     * Event codes accepted by onRefreshData; all three trigger the same full refresh.
     */
    public static final int BUSTYPE_REFRESHHOME = 1001;//刷新首页数据
    public static final int BUSTYPE_ASSESSMENTSUCCESS = 1002;//风险评测成功后刷新数据
    public static final int BUSTYPE_INVEST = 1003;//投资后刷新数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewContent = inflater.inflate(R.layout.fragment_home_new_version, container, false);
        return viewContent;
    }

    @Override
    public void findViews() {
        iv_notify = fa.findViewById(R.id.iv_notify);
        rL_title = fa.findViewById(R.id.rL_title);
        rv_content = fa.findViewById(R.id.rv_content);
        refreshLayout = fa.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new HeadLoadingListView(getActivity()));
        // Only the pull-down refresh is used; there is no paging, so load-more is switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull restarts the whole request chain from the home info, which rebuilds
                // tempList from scratch.
                homePresenter.getHomeInfo();
            }


        });
        iv_notify.setOnClickListener(this);
        // The popup receives this fragment, and its ad_pop clicks are handled in onClick.
        advertisingPopupwindow=new AdvertisingPopupwindow(getActivity(),this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void hideTitle() {
        int time = 500;
        // The dp_48 dimension is converted to pixels and truncated to int, so the title slides up
        // by exactly its height over 500 ms.
        int titleHeight = (int) getResources().getDimension(R.dimen.dp_48);
        //rL_title隐藏
        ObjectAnimator animator = ObjectAnimator.ofFloat(rL_title, View.TRANSLATION_Y, 0, -titleHeight);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animator);
        animSet.setDuration(time);
        animSet.start();
    }

    private void showTitle() {
        int time = 500;
        int titleHeight = (int) getResources().getDimension(R.dimen.dp_48);
        //rL_title显示
        ObjectAnimator animator = ObjectAnimator.ofFloat(rL_title, View.TRANSLATION_Y, -titleHeight, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animator);
        animSet.setDuration(time);
        animSet.start();

    }

    @Override
    public void init() {
        // Registration must happen before events can reach onRefreshData; onDestroy unregisters
        // it.
        EventBusUtil.register(this);
        homePresenter = new HomePresenter(this);
        // The loading view stays up until finishLoadView runs, either at the end of the chain or
        // on any failure.
        showLoadView();
        homePresenter.getHomeInfo();
    }

    public void finishLoadView() {
        // Both the pull header and the initial loading view are stopped, since either may have
        // started this load.
        refreshLayout.finishRefreshing();
        hideLoadView();
    }

    @Override
    public void onSuccessHomeInfo(HomeBean homeBean) {
        this.homeBean = homeBean;
        // Each load starts a new list, so sections from an earlier load are not appended a second
        // time.
        if (tempList != null) {
            tempList.clear();
            tempList = null;
        }
        tempList = new ArrayList<>();
        // This is the same test HomeAdapter uses to pick its delegates. The numbers given to
        // switchData are the view types the adapter maps to delegates, for example 1 for the
        // banner.
        if (homeBean.isLogin() && !homeBean.isFirstInvestment()) {
            tempList.add(SwitchDataUtils.switchData(homeBean.getBanners(), 1));//banner
            homePresenter.getActivites();//活动专区
        } else homePresenter.switchNewHomeInfo(homeBean);

        if (homeAdapter != null) {
            // Registers the delegates for the branch chosen now, so a change in login or
            // investment state gets matching item views.
            homeAdapter.updateDelagate(homeBean);
        }
        // This runs on every successful load; showADPopWindow itself limits the popup to the first
        // show.
        showADPopWindow();//展示广告

    }

    @Override
    public void onSwitchFirstHomeInfo(List<BaseHomeRvBean> baseHomeRvBeans) {
        // The new-user path joins the shared tail of the chain at the bid list.
        tempList.addAll(baseHomeRvBeans);
        homePresenter.getBidList();
    }

    @Override
    public void onSuccessActivites(List<ActivitysBean> activitysBean) {
        tempList.addAll(SwitchDataUtils.switchDatas(activitysBean, 7));
        homePresenter.getAffiche();
    }

    @Override
    public void onSuccessAffiche(AdvertisingBean advertisingBean) {
        tempList.add(SwitchDataUtils.switchData(advertisingBean, 6));

        List<AdvertisingBean> advertisings = homeBean.getAdvertisings();
        // The advert row (type 4) is added only when the list is non-null and non-empty, so no
        // empty advert section appears.
        if (advertisings != null && advertisings.size() > 0) {
            tempList.add(SwitchDataUtils.switchData(advertisings, 4));
        }
        homePresenter.getBidList();
    }

    @Override
    public void onSuccessBidList(List<BidBean> bidBeans) {
        tempList.addAll(SwitchDataUtils.switchDatas(bidBeans, 9));
        homePresenter.getStatistic();
    }

    @Override
    public void onSuccessStatistic(StatisticBean statisticBean) {
        // This is the last step of the chain: the loader is closed before the full list is handed
        // to the presenter.
        finishLoadView();
        tempList.add(SwitchDataUtils.switchData(statisticBean, 8));
        homePresenter.initHomeRvBeanList(tempList);
    }

    @Override
    public void showUI(List<BaseHomeRvBean> baseHomeRvBeans) {
        // The first call creates a 12-span grid and the adapter. Later calls only swap the data,
        // keeping the adapter and its registered delegates.
        if (homeAdapter == null) {
            layoutManager = new GridLayoutManager(getActivity(), 12);
            rv_content.setLayoutManager(layoutManager);
            homeAdapter = new HomeAdapter(getActivity(), baseHomeRvBeans, homeBean);
            homeAdapter.setSpanCount(layoutManager);
            rv_content.setAdapter(homeAdapter);
        } else {
            homeAdapter.updateData(baseHomeRvBeans);
        }
    }

    @Override
    public void onFailHomeInfo(String msg) {
        finishLoadView();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailBidList(String msg) {
        finishLoadView();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onFailActivites(String msg) {
        finishLoadView();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailAffiche(String msg) {
        finishLoadView();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailStatistic(String msg) {
        finishLoadView();
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the main thread because it touches refreshLayout. A null event or any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage event) {
        if (event != null) {
            switch (event.getCode()) {
                case BUSTYPE_REFRESHHOME:
                case BUSTYPE_ASSESSMENTSUCCESS:
                case BUSTYPE_INVEST:
                    refreshLayout.onRefresh(refreshLayout);
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not reach a destroyed fragment.
        homePresenter.cancelAllRequest();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-turning banner while the fragment is not in front.
        stopBannerTurning();
    }

    private void stopBannerTurning() {
        if (layoutManager != null) {
            // In the logged-in path the banner is item 0. If that row is not laid out, or has no
            // banner inside, nothing is stopped.
            View view = layoutManager.findViewByPosition(0);
            if (view != null) {
                ConvenientBanner convenientBanner = view.findViewById(R.id.convenientBanner);
                if (convenientBanner != null) {
                    convenientBanner.stopTurning();
                }
            }
        }
    }

    private AdvertisingPopupwindow advertisingPopupwindow;
    private String adUrl = "/activity/wx20180106/";
    /**
     * This flag is cleared only after showAtLocation returns, so a show that throws lets the next
     * load try again.
     */
    private boolean firstPop = true;
    private void showADPopWindow() {
        // The popup is shown only to logged-out users, only while the fragment reports itself
        // user-visible, and only until one show succeeds.
        if (!BaseApplication.getInstance().getUser_2().isLogged() && this.getUserVisibleHint() && firstPop) {
            Handler handler = new Handler(Looper.getMainLooper()) {

            };
            // The show is queued on the main looper rather than run inside the current callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        advertisingPopupwindow.showAtLocation(viewContent, Gravity.CENTER, 0, 0);
                        firstPop = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notify:
                Intent intent1 = new Intent(getActivity(), AoticeActivity01.class);
                startActivity(intent1);
                break;

            case R.id.ad_pop:
                Intent intent = new Intent(fa, ProJectWebViewActivity.class);
                // The page URL is the server root plus the fixed adUrl path; the popup is
                // dismissed after the page is launched.
                intent.putExtra("url", ServerConfig.getServerRoot() + adUrl);
                intent.putExtra("tag", "1");
                startActivity(intent);
                advertisingPopupwindow.dismiss();
                break;
        }
    }

}
