/*
 * Shows a list of debt entries from a paged Volley endpoint inside a TwinklingRefreshLayout, and
 * opens a detail screen for a tapped row. init takes the application's request queue and loads
 * page 1. The layout callbacks set up in findViews, and a result from request 170, also call
 * setRequest with refreshListen or loadMoreListen. refreshListen replaces listInvest and
 * loadMoreListen appends to it, while DebtListAdapter reads listInvest directly. A broadcast
 * receiver is registered in onAttach and removed in onDetach, so these two calls must stay paired.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.BidDetailsZoneActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.DebtBean;
import com.zentatix.entity.Invest;
import com.zentatix.fragment.product.adapter.DebtListAdapter;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.product.view.BottomLoadmoreView;
import com.zentatix.product.view.HeadLoadingListView;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;
import com.zentatix.slidingmenu.lib.SlidingMenu;
import com.zentatix.view.RoundProgressBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让列表
 */
public class TransferZoneFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Root view inflated once and reused across onCreateView calls.
     */
    private View view;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Last page loaded. refreshListen resets it to 1, and loadMoreListen advances it only when a
     * page brings rows.
     */
    private int currPage = 1;
    /**
     * Application-wide queue set in init; setRequest needs init to have run first.
     */
    private RequestQueue requen;
    /**
     * Parameters of the latest request, rebuilt on each setRequest call.
     */
    private Map<String, String> paraMap;
    private SlidingMenu sm;
    private RoundProgressBar roundProgressBar;
    private float delta = 0;
    private int progress;
    private ArrayList<HashMap<String, String>> rateList;
    private HashMap<String, String> rateMap;
    private TwinklingRefreshLayout refreshLayout;
    public DebtListAdapter investAdapter;
    /**
     * Rows on screen; the adapter holds this list, so it is changed in place.
     */
    public List<DebtBean> listInvest;
    /**
     * Scratch list for the rows parsed from the latest response before they are added to
     * listInvest.
     */
    public List<DebtBean> newlistInvest;
    private List<Invest> list;
    private List<Invest> list2;
    private List<String> planBidList;
    public ListView mInvestListView;
    public PullToRefreshListView mInvestPullRefresh;
    /**
     * Last DebtBean parsed by refreshListen: first from the whole response, then from each row.
     */
    private DebtBean invest;
    /**
     * The whole response as a map from JSONManager.getMapForJson, stored by refreshListen.
     */
    private Map<String, Object> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the view and lists only once. Later calls detach the cached view from its old
        // parent so it can be attached again.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_product_list, null);
            mInvestListView = (ListView) view.findViewById(R.id.my_invest_prlv);
            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            mInvestListView.setFadingEdgeLength(0);
            mInvestListView.setDividerHeight(0);
            mInvestListView.setVerticalScrollBarEnabled(false);
            listInvest = new ArrayList<>();
            newlistInvest = new ArrayList<>();
            list = new ArrayList<>();
            list2 = new ArrayList<>();
            rateMap = new HashMap<>();
            rateList = new ArrayList<>();
            investAdapter = new DebtListAdapter(fa, listInvest, 2);
            mInvestListView.setAdapter(investAdapter);
            mInvestListView.setOnItemClickListener(this);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        // A new RoundProgressBar is created on every call, unlike the cached view.
        roundProgressBar = new RoundProgressBar(getActivity());
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        // Registers refreshInvestReceiver with the activity; onDetach unregisters it.
        getActivity().registerReceiver(refreshInvestReceiver, intentFilter);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver must have been registered in onAttach, or unregisterReceiver throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(refreshInvestReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public BroadcastReceiver refreshInvestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the activity started with request code 170 returns -1, the
        // value of Activity.RESULT_OK.
        if (resultCode == -1 && requestCode == 170) {
            setRequest(1, refreshListen);
        }
    }


    @Override
    protected void findViews() {
        // Uses refreshLayout from onCreateView, so this can run only after the view is built.
        refreshLayout.setHeaderView(new HeadLoadingListView(getActivity()));
        refreshLayout.setBottomView(new BottomLoadmoreView(getActivity()));
        refreshLayout.setEnableLoadmore(true);
        // Pull-down reloads page 1, and pull-up asks for the page after currPage.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                setRequest(1, refreshListen);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                setRequest(currPage + 1, loadMoreListen);
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // Uses the shared application queue rather than one per fragment, so onDestroy has no
        // queue to stop.
        requen = BaseApplication.getInstance().getRequestQueue();
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(currPage + 1, loadMoreListen);
    }

    /**
     * Builds a fresh parameter map holding only the page number and queues a GET
     * JsonObjectRequest. The retry policy keeps the 55 000 ms timeout for its one retry. The
     * parameter shadows the field, so only the listeners change currPage.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("251");
        paraMap.put("currPage", "" + currPage);
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1f));
        requen.add(request);
    }


    /**
     * Replaces the list with page 1. The header stops for every reply. On an error value of -1,
     * each row is parsed into newlistInvest and copied into listInvest, or both lists are cleared
     * when the array is empty; currPage returns to 1 either way. Other error codes leave the rows
     * unchanged.
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // The whole response is parsed here for every reply, before the error check.
            invest = JSON.parseObject(jobj.toString(), DebtBean.class);
            mData = JSONManager.getMapForJson(jobj);
            finishLoadView();
            if (JSONManager.getError(jobj) == -1) {
                try {
                    int len = jobj.getJSONArray("list").length();
                    list.clear();
                    list2.clear();
                    if (len > 0) {
                        listInvest.clear();
                        newlistInvest.clear();
                        for (int i = 0; i < len; i++) {
                            invest = JSON.parseObject(jobj.getJSONArray("list").get(i).toString(), DebtBean.class);
                            newlistInvest.add(invest);
                        }
                        currPage = 1;
                        listInvest.addAll(newlistInvest);
                        investAdapter.notifyDataSetChanged();
                    } else {
                        listInvest.clear();
                        newlistInvest.clear();
                        currPage = 1;
                        investAdapter.notifyDataSetChanged();
                    }
                    investAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Appends the next page when the error value is -1, totalNum is above 0 and the list array has
     * rows. newlistInvest is emptied, refilled with the new rows and appended to listInvest, and
     * currPage goes up by one, for example from 1 to 2. An empty array only refreshes the adapter,
     * without advancing the page.
     */
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The footer is finished for every response.
            finishLoadmore();
            try {
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() > 0) {
                            int size1 = newlistInvest.size();
                            newlistInvest.clear();
                            currPage++;
                            for (int i = 0; i < jary.length(); i++) {
                                DebtBean invest = JSON.parseObject(jary.getJSONObject(i).toString(), DebtBean.class);
                                newlistInvest.add(invest);
                            }
                            listInvest.addAll(newlistInvest);
                            investAdapter.notifyDataSetChanged();

                            if (listInvest.size() >= response.getInt("totalNum")) {
                            }
                        } else {
                            investAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs for failures of both request kinds, so it ends both the refresh header and the
     * load-more footer.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            finishLoadView();
            finishLoadmore();

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only clears the shared DataHandler.update flag; nothing is reloaded here.
        if (DataHandler.update) {
            DataHandler.update = false;
        }
    }

    /**
     * Reads the tapped row from listInvest by position and passes its bid id, product id, title
     * and day count, as strings, to BidDetailsZoneActivity through UIManager.switcher.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, Object> map = new HashMap<>();
        map.put("borrowId", "" + listInvest.get(position).getBidId());
        map.put("product_id", "" + listInvest.get(position).getProductid());
        map.put("mTitle", "" + listInvest.get(position).getTitle());
        map.put("mDays", "" + listInvest.get(position).getDays());

        UIManager.switcher(fa, BidDetailsZoneActivity.class, map);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Ends the pull-down header state; called by refreshListen and errListen.
     */
    public void finishLoadView() {
        refreshLayout.finishRefreshing();
    }


    /**
     * Ends the load-more footer; called by loadMoreListen and errListen.
     */
    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }

}
