/*
 * Drives the home screen's data. Five methods each build a GsonRequest to one server endpoint, add
 * it to the shared Volley queue under one tag, and report the result to matching success or
 * failure callbacks on the view. switchNewHomeInfo turns a HomeBean into typed list rows on a
 * background AsyncTask, and initHomeRvBeanList appends the platform-data row before calling
 * showUI. cancelAllRequest cancels every tagged request and drops the view. After it, only
 * NewHomeInfoTask checks the view for null; the other paths rely on Volley not delivering
 * cancelled requests.
 */
package com.zentatix.fragment.home.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.fragment.home.bean.AdvertisingBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.HomeBean;
import com.zentatix.fragment.home.delagate.SwitchDataUtils;
import com.zentatix.fragment.home.presenter.contract.HomeContract;
import com.zentatix.fragment.home.response.ActivitysResponse;
import com.zentatix.fragment.home.response.AfficheResponse;
import com.zentatix.fragment.home.response.BidListRespone;
import com.zentatix.fragment.home.response.HomeInfoResponse;
import com.zentatix.fragment.home.response.StatisticResponse;
import com.zentatix.utils.Md5Util;
import com.lcodecore.tkrefreshlayout.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Package com.zentatix.fragment.home.presenter
 */
public class HomePresenter implements HomeContract.Presenter {

    /**
     * Set in the constructor and nulled by cancelAllRequest. initHomeRvBeanList dereferences it
     * directly, so it must not run after cancelAllRequest.
     */
    private HomeContract.View mView;

    /**
     * Used as the request tag, so cancelAll(TAG) reaches every request this class queues.
     */
    private static final String TAG = HomePresenter.class.getSimpleName();

    /**
     * Queue shared with the rest of the app through BaseApplication; only requests tagged here are
     * cancelled by this class.
     */
    private RequestQueue requestQueue;

    public HomePresenter(HomeContract.View view) {
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        mView = view;
    }

    /**
     * A response with isSuccess false passes the server's message to onFailHomeInfo. Network or
     * parse errors pass Volley's error message instead, which may be null.
     */
    @Override
    public void getHomeInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.DOMAIN+"/refactoring/investment/common/homeInfo";
        url = DataHandler.getBuildUrls(params, url);
        GsonRequest<HomeInfoResponse> gsonRequest = new GsonRequest<HomeInfoResponse>(url, HomeInfoResponse.class,
                new Response.Listener<HomeInfoResponse>() {
                    @Override
                    public void onResponse(HomeInfoResponse baseBean) {
                        if (baseBean.isSuccess()) {
                            mView.onSuccessHomeInfo(baseBean.data);
                        } else {
                            mView.onFailHomeInfo(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailHomeInfo(error.getMessage());
            }
        }) {
            // Sends the user id and a fixed version string. The id is added even when it is empty,
            // unlike getBidList.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * Same flow as getHomeInfo, against the bid-list endpoint, reporting to onSuccessBidList and
     * onFailBidList.
     */
    @Override
    public void getBidList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.DOMAIN+"/refactoring/investment/common/bidList";
        url = DataHandler.getBuildUrls(params, url);
        GsonRequest<BidListRespone> gsonRequest = new GsonRequest<BidListRespone>(url, BidListRespone.class,
                new Response.Listener<BidListRespone>() {
                    @Override
                    public void onResponse(BidListRespone baseBean) {
                        LogUtil.i("test::" + baseBean.code);
                        if (baseBean.isSuccess()) {
                            mView.onSuccessBidList(baseBean.data);
                        } else {
                            mView.onFailBidList(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailBidList(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The id header is only sent when the user id is non-empty.
                if (!TextUtils.isEmpty(BaseApplication.getInstance().getUser_2().getId())) {
                    header.put("id", BaseApplication.getInstance().getUser_2().getId());
                }
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * Same flow as getHomeInfo, against the activities endpoint, reporting to onSuccessActivites
     * and onFailActivites.
     */
    @Override
    public void getActivites() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.DOMAIN+"/refactoring/investment/h5/activites";
        url = DataHandler.getBuildUrls(params, url);
        GsonRequest<ActivitysResponse> gsonRequest = new GsonRequest<ActivitysResponse>(url, ActivitysResponse.class,
                new Response.Listener<ActivitysResponse>() {
                    @Override
                    public void onResponse(ActivitysResponse baseBean) {
                        LogUtil.i("test::" + baseBean.code);
                        if (baseBean.isSuccess()) {
                            mView.onSuccessActivites(baseBean.data);
                        } else {
                            mView.onFailActivites(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailActivites(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * Same flow as getHomeInfo, against the notices endpoint, reporting to onSuccessAffiche and
     * onFailAffiche.
     */
    @Override
    public void getAffiche() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", 3);
        addCommonParams(params);
        String url = DataHandler.DOMAIN+"/refactoring/investment/h5/affiche";
        url = DataHandler.getBuildUrls(params, url);
        GsonRequest<AfficheResponse> gsonRequest = new GsonRequest<AfficheResponse>(url, AfficheResponse.class,
                new Response.Listener<AfficheResponse>() {
                    @Override
                    public void onResponse(AfficheResponse baseBean) {
                        if (baseBean.isSuccess()) {
                            mView.onSuccessAffiche(baseBean.data);
                        } else {
                            mView.onFailAffiche(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailAffiche(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    /**
     * Unlike the other requests, it skips addCommonParams and overrides no headers, so it is sent
     * without the signed key or the id and version headers.
     */
    @Override
    public void getStatistic() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", 3);
        String url = DataHandler.DOMAIN+"/refactoring/investment/common/statistic";
        url = DataHandler.getBuildUrls(params, url);

        GsonRequest<StatisticResponse> gsonRequest = new GsonRequest<>(url, StatisticResponse.class,
                new Response.Listener<StatisticResponse>() {
                    @Override
                    public void onResponse(StatisticResponse baseBean) {
                        LogUtil.i("test::" + baseBean.code);
                        if (baseBean.isSuccess()) {
                            mView.onSuccessStatistic(baseBean.data);
                        } else {
                            mView.onFailStatistic(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailStatistic(error.getMessage());
            }
        });
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }


    /**
     * Builds the row list off the main thread. The result arrives through onSwitchFirstHomeInfo on
     * the main thread.
     */
    public void switchNewHomeInfo(HomeBean homeBean) {
        NewHomeInfoTask newHomeInfoTask = new NewHomeInfoTask();
        newHomeInfoTask.execute(homeBean);
    }


    /**
     * Inner class, so it reads the presenter's current mView at delivery time. cancelAllRequest
     * does not cancel it, which is why onPostExecute checks for null.
     */
    class NewHomeInfoTask extends AsyncTask<HomeBean, Void, List<BaseHomeRvBean>> {

        @Override
        protected List<BaseHomeRvBean> doInBackground(HomeBean... besans) {
            // Row order is fixed. One banner row (type 1) is always added, even if the banners are
            // null. Then comes one row per task (type 2) when tasks are non-empty, a red-bag row
            // (type 3) when present, one row holding the whole advertising list (type 4) when
            // non-empty, and one row per new button (type 5). Example: 3 tasks, no red bag, 2 ads
            // and 4 buttons give 1+3+1+4 = 9 rows. Null new buttons throw inside switchDatas.
            HomeBean homeBean = besans[0];
            List<BaseHomeRvBean> baseHomeRvBeanList = new ArrayList<>();
            baseHomeRvBeanList.add(SwitchDataUtils.switchData(homeBean.getBanners(), 1));
            if(homeBean.getTasks()!=null&&homeBean.getTasks().size()>0){
                baseHomeRvBeanList.addAll(SwitchDataUtils.switchDatas(homeBean.getTasks(), 2));
            }
            if (homeBean.getRegisterRedbag() != null) {
                baseHomeRvBeanList.add(SwitchDataUtils.switchData(homeBean.getRegisterRedbag(), 3));
            }
            List<AdvertisingBean> advertisings = homeBean.getAdvertisings();
            if(advertisings!=null&&advertisings.size()>0){
                baseHomeRvBeanList.add(SwitchDataUtils.switchData(advertisings, 4));
            }
            baseHomeRvBeanList.addAll(SwitchDataUtils.switchDatas(homeBean.getTheNewButtons(), 5));
            return baseHomeRvBeanList;
        }

        @Override
        protected void onPostExecute(List<BaseHomeRvBean> baseHomeRvBeans) {
            super.onPostExecute(baseHomeRvBeans);
            // the view is released by cancelAllRequest
            if (mView != null) {
                mView.onSwitchFirstHomeInfo(baseHomeRvBeans);
            }
        }
    }

    /**
     * Copies the rows into a new list, then empties the caller's list, so the view receives a list
     * the caller no longer shares.
     */
    public void initHomeRvBeanList(List<BaseHomeRvBean> tempList) {
        List<BaseHomeRvBean> baseHomeRvBeans = new ArrayList<BaseHomeRvBean>();
        for (BaseHomeRvBean baseHomeRvBean : tempList) {
            baseHomeRvBeans.add(baseHomeRvBean);
        }
        tempList.clear();
        //追加平台数据模块
        BaseHomeRvBean baseHomeRvBean = new BaseHomeRvBean();
        baseHomeRvBean.setType(10);
        baseHomeRvBeans.add(baseHomeRvBean);
        mView.showUI(baseHomeRvBeans);
    }

    /**
     * Only logged-in users get the key. It is the MD5 of user id + current hour as yyyy-MM-dd-HH +
     * ServerConfig.KEY, so it changes every hour. The hour comes from the device's default time
     * zone, so it must agree with the server's hour for the same sign.
     */
    private void addCommonParams(Map<String, Object> params) {
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign = BaseApplication.getInstance().getUser_2().getId();
            String key = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            params.put("key", key);
        }
    }

    /**
     * Call when the view goes away. Cancelled Volley requests deliver no callbacks, and the null
     * view stops the pending AsyncTask from touching it.
     */
    public void cancelAllRequest() {
        requestQueue.cancelAll(TAG);
        mView = null;
    }
}
