/*
 * Shows the signed-in user's regular investment holdings as a paged pull-to-refresh list, and
 * opens a detail screen for the tapped holding. A pull-down requests page one through setRequest
 * with refreshListen, which replaces mData. A pull-up requests the page after currPage with
 * loadMoreListen, which appends to mData. Both share errListen and one adapter over mData, and
 * currPage goes back to 1 on every successful refresh. setRequest needs requen, which init fills,
 * and the list views, which onCreateView builds, so both must run before any request.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.RegularBasisDetailActivity;
import com.zentatix.activity.RegularCarScatteredActivity;
import com.zentatix.activity.RegularConsumptionActivity;
import com.zentatix.activity.RegularEPlanDetailActivity;
import com.zentatix.adapter.MyFinancialMarkAdapter1;
import com.zentatix.adapter.RegularInvestMainHoldAdapter;
import com.zentatix.adapter.RegularInvestMianChangeAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.InvestHoldBean;
import com.zentatix.entity.MyFinabcuak01;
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

/**
 * 定期投资Fragment
 */
public class RegularInvestMainCourseFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {


    /**
     * The inflated root is kept across view re-creation, so onCreateView can reuse it with its
     * list, adapter and loaded rows intact.
     */
    private View view;
    private RequestQueue requen;
    private Map<String, String> paraMap;

    private RelativeLayout rr_text;
    private TextView right_now;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private MyFinabcuak01 myFinabcuak01;
    public List<InvestHoldBean> mData;
    public PullToRefreshListView mInvestPullRefresh;
    public ListView mInvestListView;
    public MyFinancialMarkAdapter1 myFinancialMarkAdapter1;
    private RegularInvestMainHoldAdapter mainHoldAdapter;

    private RegularInvestMianChangeAdapter mianChangeAdapter;
    private InvestHoldBean investHoldBean;

    /**
     * Number of the last page merged into mData. A pull-up asks for currPage + 1, and
     * loadMoreListen raises this only when that page returned rows.
     */
    private int currPage = 1;

    public static RegularInvestMainCourseFragment newInstance() {
        RegularInvestMainCourseFragment fragment = new RegularInvestMainCourseFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Runs only on the first call. Later calls skip it, so the listeners, adapter and mData
        // stay as they were.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_payment_regular, container, false);
            rr_text = (RelativeLayout) view.findViewById(R.id.rr_text);
            right_now = (TextView) view.findViewById(R.id.right_now);
            mInvestPullRefresh = (PullToRefreshListView) view.findViewById(R.id.my_invest_prlv);
            mInvestPullRefresh.setOnRefreshListener(this);
            // Pull-up loading starts enabled. loadMoreListen turns it off once every row is in,
            // and refreshListen turns it back on.
            mInvestPullRefresh.setPullLoadEnabled(true);
            mInvestListView = mInvestPullRefresh.getRefreshableView();
            mInvestListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mInvestListView.setDividerHeight(10);
            mInvestListView.setVerticalScrollBarEnabled(false);
            right_now.setOnClickListener(this);

            // mData is the single list the adapter reads, so both listeners change it in place and
            // call notifyDataSetChanged rather than replacing the reference.
            mData = new ArrayList<>();
            mianChangeAdapter = new RegularInvestMianChangeAdapter(fa, mData);
            mInvestListView.setAdapter(mianChangeAdapter);

            myFinabcuak01 = new MyFinabcuak01();

            mInvestListView.setOnItemClickListener(this);

        } else {
            // A reused root may still be attached to an earlier container. Android throws
            // IllegalStateException when adding a view that already has a parent, so it is
            // detached first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }


    public BroadcastReceiver refreshInvestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //启动界面开始就刷新
        mInvestPullRefresh.doPullRefreshing(true, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 170 reloads. The list is then fetched again
        // from page one and replaced.
        if (resultCode == fa.RESULT_OK) {
            if (requestCode == 170) {
                setRequest(1, refreshListen);
            }
        }
    }

    /*********************
     [请求成功]更新投资列表
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // Completes the pull-down indicator before checking the response, so it stops even
            // when the error code is not -1 and nothing else changes.
            mInvestPullRefresh.onPullDownRefreshComplete();
            if (JSONManager.getError(jobj) == -1) {
                // A fresh first page reopens paging that an earlier load-more may have closed.
                mInvestPullRefresh.setHasMoreData(true);
                try {
                    JSONArray jArr = jobj.getJSONArray("list");
                    // Cleared only after the "list" array has been read. A response without it
                    // throws JSONException into the catch and leaves the old rows shown.
                    mData.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        mData.add(JSON.parseObject(jArr.get(i).toString(), InvestHoldBean.class));
                    }
                    // rr_text is shown when the first page has no rows and hidden otherwise.
                    if (mData.size() <= 0) {
                        rr_text.setVisibility(View.VISIBLE);
                    } else {
                        rr_text.setVisibility(View.GONE);
                    }
                    // Resetting to 1 makes the next pull-up request page 2.
                    currPage = 1;
                    mianChangeAdapter.notifyDataSetChanged();
                    mInvestPullRefresh.setPullLoadEnabled(true);
                    mInvestPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            mInvestPullRefresh.onPullUpRefreshComplete();

            try {
                // Rows are appended only when the error code is -1 and totalNum is positive.
                // Otherwise the response changes nothing beyond the finished pull-up indicator.
                if (response.getInt("error") == -1 && response.getInt("totalNum") > 0) {
                    JSONArray jary = response.getJSONArray("list");
                    if (jary.length() > 0) {
                        // Advanced only for a non-empty page, so after an empty page the next
                        // pull-up asks for the same page again.
                        currPage++;
                        for (int i = 0; i < jary.length(); i++) {
                            InvestHoldBean invest = JSON.parseObject(jary.getJSONObject(i).toString(),
                                    InvestHoldBean.class);
                            mData.add(invest);
                        }
                        mianChangeAdapter.notifyDataSetChanged();

                        // Paging stops once mData holds totalNum rows. With 18 rows per page and
                        // totalNum 40: page 1 gives 18 rows and page 2 gives 36, which is below
                        // 40, so paging continues. Page 3 gives 40, which is not below 40, so
                        // pull-up loading is disabled.
                        if (mData.size() < response.getInt("totalNum")) {
                            mInvestPullRefresh.setHasMoreData(true);
                            mInvestPullRefresh.onPullUpRefreshComplete();
                        } else {
                            mInvestPullRefresh.setHasMoreData(false);
                            mInvestPullRefresh.onPullUpRefreshComplete();
                            mInvestPullRefresh.setPullLoadEnabled(false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Both indicators are completed because this one listener serves refresh and load-more
            // requests alike, and either may be pending.
            DataHandler.errorHandler(fa, error);

            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();
        }
    };


    /**
     * request data
     *
     * @param curPage page to request
     * @param loadMoreListen response listener
     */
    private void setRequest(int curPage, Response.Listener<JSONObject> loadMoreListen) {

        // paraMap is rebuilt on every call. The listener argument, not the page number, decides
        // whether the result replaces the list or extends it. pageSize caps each page at 18 rows.
        paraMap = DataHandler.getNewParameters("229");
        paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
        paraMap.put("currPage", curPage + "");
        paraMap.put("pageSize", "18");
        paraMap.put("paramStatus", "exiting");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
                loadMoreListen, errListen);
        // Sets a 55000 ms initial timeout and one retry. Volley grows the timeout by the
        // multiplier, so the retry waits 55000 + 55000 × 1.0 = 110000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        // requen is assigned only in init, so a call that comes before init has no queue to add
        // to.
        requen.add(request);
    }

    @Override
    public void init() {
        // Supplies the application's shared queue, which every request from setRequest is added
        // to.
        requen = BaseApplication.getInstance().getRequestQueue();
        super.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Always asks for page one with refreshListen, so a pull-down discards any appended pages.
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Asks for the page after the last one loaded. For example, with currPage 2 this requests
        // page 3.
        setRequest(currPage + 1, loadMoreListen);
    }

    @Override
    public View getScrollableView() {

        // Returns the inner ListView from onCreateView, which is null until that has run.
        return mInvestListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Chooses the detail screen from the holding's product id string. Ids 8 and 10 share
        // RegularBasisDetailActivity, and 10 also passes product_id. 5, 20 and 101 open
        // RegularCarScatteredActivity, 1 and 2 open RegularConsumptionActivity, and any other id
        // opens RegularEPlanDetailActivity.
        if(mData.get(position).getProduct_id().equals("8")){

            Intent intent = new Intent(getActivity(), RegularBasisDetailActivity.class);
            intent.putExtra("investId",mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");
            startActivity(intent);

        }else if(mData.get(position).getProduct_id().equals("10")){

            Intent intent = new Intent(getActivity(), RegularBasisDetailActivity.class);
            intent.putExtra("product_id",mData.get(position).getProduct_id());
            intent.putExtra("investId",mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");
            startActivity(intent);

        }else if(mData.get(position).getProduct_id().equals("5")||
                mData.get(position).getProduct_id().equals("20")||
                mData.get(position).getProduct_id().equals("101")){

            Intent intent = new Intent(getActivity(), RegularCarScatteredActivity.class);
            // Concatenating with "" sends investId as a String extra whatever type getInvest_id
            // returns, while the branches for 8 and 10 pass the value as returned.
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            startActivity(intent);

        }else if(mData.get(position).getProduct_id().equals("1")||mData.get(position).getProduct_id().equals("2")) {
            Intent intent=new Intent(getActivity(),RegularConsumptionActivity.class);
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            startActivity(intent);

        }else {
            Intent intent=new Intent(getActivity(),RegularEPlanDetailActivity.class);
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");

            startActivity(intent);

        }
    }

    @Override
    public void onClick(View v) {
        // Only right_now is handled. It sends the ACTION_FINANCE broadcast through fa and then
        // finishes fa.
        switch (v.getId()) {
            case R.id.right_now:
                Intent intent = new Intent();
                intent.setAction("ACTION_FINANCE");
                fa.sendBroadcast(intent);
                fa.finish();
                break;
        }
    }
}
