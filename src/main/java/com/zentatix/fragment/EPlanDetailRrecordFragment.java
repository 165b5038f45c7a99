/*
 * Shows a paged list of records for one plan, fetched from the server with Volley and appended to
 * a list shared with BorrowerRecordBidAdapter01. Pull-down goes to onPullDownToRefresh, which
 * always asks for page 1 through initListen. Pull-up goes to onPullUpToRefresh, which asks for
 * currPage + 1 through loadMoreListen. Both listeners pass the JSON to dataHandler, which appends
 * rows and decides whether more pages remain, and then close the matching refresh indicator. The
 * request queue comes from init, and the plan id from the arguments written by newInstance.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.BorrowerRecordBidAdapter01;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPlanDetailRrecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public ListView mListView;
    public PullToRefreshListView mpull;
    public BorrowerRecordBidAdapter01 mAdpater;
    /**
     * Backing list handed to the adapter by reference; rows are added or cleared here, and the
     * adapter learns of it through notifyDataSetChanged.
     */
    private List<Map<String, Object>> mData;
    private View view;
    /**
     * Number of the last page counted as loaded; a successful refresh resets it to 1 and a
     * successful load-more advances it.
     */
    private int currPage = 1;
    private Map<String, String> paraMap;
    /**
     * Shared queue set in init; setRequest adds to it, so init must have run before any refresh
     * fires.
     */
    private RequestQueue requen;
    private String bidIdPlan;
    private RelativeLayout rr_text;

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // Clearing happens only on a success code, so a failed refresh keeps the rows already
            // shown; on success dataHandler then refills the list from page 1.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                currPage = 1;
                mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
                        .format(new Date()));
            }
            dataHandler(jobj);
            // The pull-down indicator is closed whatever the response held, including error codes.
            mpull.onPullDownRefreshComplete();
        }
    };
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // The counter advances only on a success with a positive totalNum. For example, with
            // currPage 1 a pull-up asks for page 2, and a successful reply sets currPage to 2, so
            // the next pull-up asks for page 3. A failed reply leaves currPage as it was, so the
            // same page is asked for again.
            if (JSONManager.getError(jobj) == -1) {
                if (JSONManager.getInt(jobj, "totalNum") > 0) {
                    currPage = currPage + 1;
                }
            }
            dataHandler(jobj);
            mpull.onPullUpRefreshComplete();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Key written by newInstance; the value becomes the bidIdSign request parameter.
        bidIdPlan = getArguments().getString("bidIdPlan");
        view = inflater.inflate(R.layout.e_pland_record_fragment, null);
        mData = new ArrayList<>();
        // initPullRefresh looks the widget up through the view field, so it must come after the
        // inflate above.
        mpull = initPullRefresh(R.id.borrwer_records_bill, this);
        mListView = getListView(mpull);
        rr_text = (RelativeLayout) view.findViewById(R.id.rr_text);
        // Pull-down stays off for the user, while initPullRefresh has turned pull-up loading on.
        mpull.setPullRefreshEnabled(false);
        mAdpater = new BorrowerRecordBidAdapter01(getActivity(), mData);
        mListView.setDividerHeight(0);
        mListView.setFadingEdgeLength(0);
        mListView.setAdapter(mAdpater);
        mpull.doPullRefreshing(true, 500);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the host window's soft input mode is set to pan.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;

    }

    @Override
    protected void init() {
        super.init();
        requen = BaseApplication.getInstance().getRequestQueue();
    }

    public static EPlanDetailRrecordFragment newInstance(String bidIdPlan) {
        EPlanDetailRrecordFragment fragment = new EPlanDetailRrecordFragment();
        Bundle args = new Bundle();
        args.putString("bidIdPlan", bidIdPlan);
        fragment.setArguments(args);
        return fragment;
    }

    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        // Parameters are rebuilt on each call. The page number comes from the argument, not the
        // field, so a refresh can ask for page 1 without changing currPage.
        paraMap = DataHandler.getNewParameters("183");
        paraMap.put("bidIdSign", bidIdPlan + "");
        paraMap.put("currPage", currPage + "");
        paraMap.put("pageSize", 20 + "");
        // A null body makes this a GET to the built URL; failures go to the listener from
        // DataHandler.getEor, which is given mpull.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(getActivity(), mpull));
        // Timeout of 55 seconds, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);
    }


    /**
     * Rows are appended only when the error code is -1 and totalNum is positive. Any other
     * response shows the rr_text view when no rows are listed. A JSONException stops the loop, keeps rows added so far,
     * and skips the adapter refresh.
     */
    private void dataHandler(JSONObject jobj) {
        if (JSONManager.getError(jobj) == -1 && JSONManager.getInt(jobj, "totalNum") > 0) {
            try {
                JSONArray pageArr = jobj.getJSONArray("list");
                for (int i = 0; i < pageArr.length(); i++) {
                    Map<String, Object> m = JSONManager.getMapForJson(pageArr.getJSONObject(i));
                    mData.add(m);
                }
                mAdpater.notifyDataSetChanged();
                rr_text.setVisibility(View.GONE);
                // With pageSize 20, a page of 20 rows keeps loading enabled and a page of 17 turns
                // it off; pages of 18 or 19 rows also keep it enabled.
                if (pageArr.length() < 18) {
                    mpull.setHasMoreData(false);
                } else {
                    mpull.setHasMoreData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mData.isEmpty()) {
            rr_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public PullToRefreshListView initPullRefresh(int resId, PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {

        // Needs view to be inflated already; the widget is returned with pull-up loading on and
        // the given listener attached.
        PullToRefreshListView pullRefresh = (PullToRefreshListView) view.findViewById(resId);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(refreshListener);
        return pullRefresh;

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(1, initListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(currPage + 1, loadMoreListen);
    }
}
