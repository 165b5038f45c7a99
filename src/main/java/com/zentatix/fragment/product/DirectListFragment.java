/*
 * Shows a paged list of investment items. setRequest sends one Volley request per page.
 * refreshListen handles page 1 and replaces listInvest, while loadMoreListen appends later pages
 * and advances currPage; both stage a reply's rows in newlistInvest before adding them. Each row's
 * order equals its index in the full list, and tapping a row opens one of three detail screens
 * chosen by planBidType and product_id. A broadcast receiver is registered in onAttach and removed
 * in onDetach, and a RESULT_OK return for request code 170 reloads page 1.
 */
package com.zentatix.fragment.product;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Invest;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.product.adapter.DepositoryListAdapter;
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
 * 标的列表界面Fragment
 */
public class DirectListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

    /**
     * Backing list of investAdapter: refresh clears and refills it, load-more appends to it, and
     * onItemClick indexes it by row position.
     */
    public List<Invest> listInvest;
    // 最新
    public List<Invest> newlistInvest;
    /**
     * 标的列表
     */
    public ListView mInvestListView;
    public DepositoryListAdapter investAdapter;
    public PullToRefreshListView mInvestPullRefresh;

    private View view;
    private TwinklingRefreshLayout refreshLayout;

    private Map<String, String> paraMap;

    private RequestQueue requen;
    private List<String> planBidList;
    private List<Invest> list;
    private List<Invest> list2;
    public BroadcastReceiver refreshInvestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private HashMap<String, String> rateMap;
    private ArrayList<HashMap<String, String>> rateList; // 利率列表
    private RoundProgressBar roundProgressBar;
    private int progress;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The tree and all lists are created only on the first call; later calls reuse the stored
        // root, so listInvest keeps its rows.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_product_list, null);
            mInvestListView = (ListView) view.findViewById(R.id.my_invest_prlv);
            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            mInvestListView.setFadingEdgeLength(0);
            mInvestListView.setDividerHeight(0);
            mInvestListView.setVerticalScrollBarEnabled(false);
            listInvest = new ArrayList<Invest>();
            newlistInvest = new ArrayList<Invest>();
            list = new ArrayList<Invest>();
            list2 = new ArrayList<Invest>();
            rateMap = new HashMap<String, String>();
            rateList = new ArrayList<HashMap<String, String>>();
            investAdapter = new DepositoryListAdapter(fa, listInvest);

            mInvestListView.setAdapter(investAdapter);
            mInvestListView.setOnItemClickListener(this);

        } else {
            // Detaches the reused root from its earlier container, since Android will not add a
            // view that still has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        roundProgressBar = new RoundProgressBar(getActivity());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        // Must stay paired with the unregister in onDetach; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().registerReceiver(refreshInvestReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(refreshInvestReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 170 reloads from page 1; other results leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 170) {
            setRequest(1,refreshListen);
        }
    }

    @Override
    protected void findViews() {

        // Uses refreshLayout from onCreateView, so this must run after the view exists.
        refreshLayout.setHeaderView(new HeadLoadingListView(getActivity()));
        refreshLayout.setBottomView(new BottomLoadmoreView(getActivity()));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                setRequest(1,refreshListen);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after currPage. currPage only moves forward when a page
                // returns rows, so after an empty page the same number is requested again. With
                // currPage 3 this asks for page 4, and a non-empty reply makes currPage 4.
                setRequest(currPage+1,loadMoreListen);
            }
        });

    }

    @Override
    public void init() {
        super.init();

        // The queue must be set before setRequest adds to it.
        requen = BaseApplication.getInstance().getRequestQueue();

        setRequest(1,refreshListen);
    }

    /**
     * Builds a fresh parameter map on each call; only currPage varies, and the listener passed in
     * decides whether the reply replaces or extends the list.
     */
    private void setRequest(int page,Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("224");
        paraMap.put("loanSchedule", "-1");
        paraMap.put("loanType", "1，5");
        paraMap.put("minLevelStr", "-1");
        paraMap.put("maxLevelStr", "-1");
        paraMap.put("newType", "1");
        paraMap.put("currPage", page + "");
        paraMap.put("product_id", "5");
        // Logs the full request URL at error level on every call.
        Log.e("224接口", DataHandler.getBuildUrl(paraMap));
        JsonObjectRequest jsonRequest = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        // 55 s timeout with one retry; with the default backoff multiplier of 1 the retry gets 110
        // s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(55000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(jsonRequest);

    }



    private Invest invest;
    private Map<String, Object> mData;
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

            // Before the error check the whole reply is parsed into invest and mData; the row loop
            // below then reuses the invest field for each row.
            invest = JSON.parseObject(jobj.toString(), Invest.class);
            mData = JSONManager.getMapForJson(jobj);
            // The refresh indicator is closed before the error check, so it stops even when the
            // server reports an error.
            finishLoadView();
            // Any getError value other than -1 leaves the list unchanged and shows no message.
            if (JSONManager.getError(jobj) == -1) {
                try {
                    // getJSONArray throws when list is missing; the catch then leaves listInvest
                    // as it was.
                    int len = jobj.getJSONArray("list").length();
                    list.clear();
                    list2.clear();
                    if (len > 0) {
                        listInvest.clear();
                        newlistInvest.clear();
                        for (int i = 0; i < len; i++) {
                            invest = JSON.parseObject(jobj.getJSONArray("list").get(i).toString(), Invest.class);
                            // Order equals the row index, so ten rows get 0 to 9.
                            invest.setOrder(i);
                            newlistInvest.add(invest);
                        }
                        // Paging restarts after a refresh that returned rows, so the next
                        // load-more asks for page 2.
                        currPage = 1;
                        listInvest.addAll(newlistInvest);
                        investAdapter.notifyDataSetChanged();
                    } else {
                        listInvest.clear();
                        newlistInvest.clear();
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

    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // errListen serves both listeners, so it closes both indicators whichever request
            // failed.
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
        if (DataHandler.update) {
            // The shared flag is only reset here; no reload follows.
            DataHandler.update = false;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every detail screen gets borrowId and product_id; the plan screen also gets planBidId,
        // title_name and product_type.
        Map<String, Object> data1 = new HashMap<String, Object>();
        data1.put("borrowId", listInvest.get(position).getId());
        data1.put("product_id", listInvest.get(position).getProduct_id());
        // A non-empty planBidType opens the plan screen only when it is "1"; any other non-empty
        // value opens nothing.
        if (!TextUtils.isEmpty(listInvest.get(position).getPlanBidType())) {
            if (listInvest.get(position).getPlanBidType().equals("1")) {
                data1.put("planBidId", listInvest.get(position).getId());
                data1.put("title_name", listInvest.get(position).getListTitle() + "");
                data1.put("product_type", listInvest.get(position).getProduct_type());
                UIManager.switcher(fa, BidDetailsPlanActivity.class, data1);
            }
        } else {
            /* 判断是普通标还是体验标 */
            if (listInvest.get(position).getProduct_id() != null) {
                // A product_id of "1" or "2" opens the expense screen; any other value, or a null
                // product_id, opens the common screen.
                if (listInvest.get(position).getProduct_id().equals("1") || listInvest.get(position).getProduct_id().equals("2")) {
                    UIManager.switcher(fa, BidDetailsExpenseActivity.class, data1);
                } else {
                    UIManager.switcher(fa, BidDetailsCommonActivity.class, data1);
                }
            } else {
                UIManager.switcher(fa, BidDetailsCommonActivity.class, data1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /**
     * Last page appended to listInvest; starts at 1, is reset to 1 by a refresh with rows and is
     * raised by each non-empty load-more.
     */
    private int currPage = 1;
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The load-more indicator closes before parsing, so it stops whatever the reply
            // contains.
            finishLoadmore();
            try {
                // Reads the error field directly; a missing field throws JSONException and the
                // reply is dropped.
                if (response.getInt("error") == -1) {
                    // Nothing changes unless totalNum is positive and the list has rows.
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() > 0) {
                            // size is read before appending so orders continue the existing run:
                            // with 20 rows shown and 10 arriving, the new rows get 20 to 29 and
                            // currPage goes from 2 to 3.
                            int size = listInvest.size();
                            newlistInvest.clear();
                            currPage++;
                            for (int i = 0; i < jary.length(); i++) {
                                Invest invest = JSON.parseObject(jary.getJSONObject(i).toString(), Invest.class);
                                invest.setOrder(size + i);
                                newlistInvest.add(invest);
                            }
                            listInvest.addAll(newlistInvest);
                            investAdapter.notifyDataSetChanged();
                            if (listInvest.size() < response.getInt("totalNum")) {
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
     * Both pull callbacks are empty; refresh and load-more are driven by the
     * TwinklingRefreshLayout listener set in findViews.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }


    private SlidingMenu sm;
    private float delta;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Ends the pull-down indicator; called by refreshListen and errListen.
     */
    public void finishLoadView() {
        refreshLayout.finishRefreshing();
    }
;
    /**
     * Ends the load-more indicator; called by loadMoreListen and errListen.
     */
    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }
}
