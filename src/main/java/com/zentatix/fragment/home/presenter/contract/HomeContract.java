/*
 * Pairs the home screen with its presenter: each Presenter request (ad, bid list, statistics,
 * announcements, home data) has a matching success and failure callback on View. Every failure
 * callback delivers only a message string.
 */
package com.zentatix.fragment.home.presenter.contract;

import com.zentatix.fragment.home.bean.ActivitysBean;
import com.zentatix.fragment.home.bean.AdvertisingBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.BidBean;
import com.zentatix.fragment.home.bean.HomeBean;
import com.zentatix.fragment.home.bean.StatisticBean;

import java.util.List;

public interface HomeContract {

    interface View{

        void onSuccessBidList(List<BidBean> data);//投资列表 标的列表成功返回
        void onFailBidList(String msg);//投资列表 标的列表失败返回
        void onSuccessStatistic(StatisticBean data);//统计数据成功返回
        void onFailStatistic(String msg);//统计数据失败返回
        void showUI(List<BaseHomeRvBean> list);//标的列表 统计数据 显示
        void onSuccessAffiche(AdvertisingBean data);//广告信息 广告信息接口成功返回
        void onFailAffiche(String msg);//广告信息 广告信息接口失败返回
        void onSuccessActivites(List<ActivitysBean> data);//公告信息 公告信息接口成功返回
        void onFailActivites(String msg);//公告信息 公告信息接口失败返回
        void onSuccessHomeInfo(HomeBean info);//首页数据
        void onFailHomeInfo(String msg);
        /**
         * Takes the same BaseHomeRvBean row list as showUI, so both feed rows of one shared base
         * type.
         */
        void onSwitchFirstHomeInfo(List<BaseHomeRvBean> list);

    }

    /**
     * Requests take no arguments, so any paging or filter state has to live in the implementing
     * presenter.
     */
    interface Presenter{

        void getAffiche();//广告信息请求
        void getBidList();//投资列表 标的列表请求
        void getStatistic();//统计数据请求
        void getActivites();//公告信息请求
        void getHomeInfo();//首页数据请求
    }


}
