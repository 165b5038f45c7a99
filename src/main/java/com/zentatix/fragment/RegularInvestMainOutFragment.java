/*
 * Shows a paged list of the user's exited investments and sends each tapped row to a detail
 * screen. Requests go through setRequest, which builds request "229" with paramStatus "exit" and a
 * page size of 18. The response goes to one of two listeners: refreshListen replaces the whole
 * list with page 1, and loadMoreListen appends the next page. Both listeners and the adapter share
 * the mData list, and currPage records the last page appended so that a pull-up asks for the one
 * after it. init() must run before any request, since that is where requen is set.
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
import com.zentatix.adapter.RegularInvestMianChangeOutAdapter;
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

public class RegularInvestMainOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private MyFinabcuak01 myFinabcuak01;
    private View view;
    public ListView mInvestListView;
    public PullToRefreshListView mInvestPullRefresh;
    /**
     * The adapter is built with this same list instance, so the listeners change it in place and
     * call notifyDataSetChanged instead of replacing it.
     */
    public List<InvestHoldBean> mData;
    /**
     * Formats the time of the last successful refresh as month-day hour:minute for the
     * pull-to-refresh label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private InvestHoldBean investHoldBean;
    private RegularInvestMianChangeOutAdapter mianChangeAdapter;
    private Map<String, String> paraMap;
    private RequestQueue requen;
    private RegularInvestMainHoldAdapter mainHoldAdapter;
    public MyFinancialMarkAdapter1 myFinancialMarkAdapter1;
    /**
     * Holds the last page already in mData. A refresh resets it to 1, and it goes up only when a
     * further page brings rows, so a pull-up after page 2 asks for page 3.
     */
    private int currPage = 1;

    public static RegularInvestMainOutFragment newInstance() {
        RegularInvestMainOutFragment fragment = new RegularInvestMainOutFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept when the view is recreated; the list, adapter and mData
        // are created only here.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_payment_regular, container, false);
            rr_text = (RelativeLayout)view.findViewById(R.id.rr_text);
            right_now = (TextView)view.findViewById(R.id.right_now);
            mInvestPullRefresh = (PullToRefreshListView)view.findViewById(R.id.my_invest_prlv);
            mInvestPullRefresh.setOnRefreshListener(this);
            mInvestPullRefresh.setPullLoadEnabled(true);
            right_now.setOnClickListener(this);
            mInvestListView = mInvestPullRefresh.getRefreshableView();
            mInvestListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mInvestListView.setDividerHeight(10);
            mInvestListView.setVerticalScrollBarEnabled(false);
            mData = new ArrayList<>();
            mianChangeAdapter = new RegularInvestMianChangeOutAdapter(fa, mData);
            mInvestListView.setAdapter(mianChangeAdapter);
            myFinabcuak01 = new MyFinabcuak01();
            //设置条目点击监听事件
            mInvestListView.setOnItemClickListener(this);
        } else {
            // A kept view may still be attached to its old parent, and Android refuses to add a
            // view that already has one, so it is detached first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }



    private RelativeLayout rr_text;

    private TextView right_now;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        IntentFilter filter = new IntentFilter();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mInvestPullRefresh exists only after onCreateView, so the first load is started here
        // through the refresh view rather than in onCreate.
        mInvestPullRefresh.doPullRefreshing(true, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Page 1 is reloaded only for request code 170 with RESULT_OK; any other result leaves the
        // list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 170) {
            setRequest(1, refreshListen);
        }
    }

    /**
     * The currPage parameter shadows the field: the number sent is the argument, and only the
     * listeners change the field. errListen handles failures for both listeners.
     */
    private void setRequest(final int currPage, Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("229");
        paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
        paraMap.put("currPage", "" + currPage);
        paraMap.put("pageSize", "18");
        paraMap.put("paramStatus", "exit");

        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        // Sets a 55000 ms timeout with one retry; with backoff multiplier 1.0, Volley raises the
        // timeout to 110000 ms for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(request);
    }

    @Override
    public void init() {
        // This is the only place requen is set, and setRequest depends on it having run.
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

    /**
     * Handles page-1 responses. The list is emptied and refilled only when the error code is -1,
     * so a failed refresh keeps the rows already shown.
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            mInvestPullRefresh.onPullDownRefreshComplete();
            int error = JSONManager.getError(jobj);
            if (error == -1) {
                // Load-more is enabled again because an earlier load may have disabled it after
                // reaching totalNum.
                mInvestPullRefresh.setHasMoreData(true);
                try {
                    JSONArray jArr = jobj.getJSONArray("list");
                    mData.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        mData.add(JSON.parseObject(jArr.get(i).toString(), InvestHoldBean.class));
                    }
                    // rr_text is the empty-state block: it is visible with zero rows and hidden
                    // otherwise.
                    if(mData.size() <= 0){
                        rr_text.setVisibility(View.VISIBLE);
                    } else {
                        rr_text.setVisibility(View.GONE);
                    }
                    // A refresh starts paging over, so the next pull-up asks for page 2.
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
    /**
     * Appends a page only when error is -1 and totalNum is above 0; any other response just ends
     * the pull-up state.
     */
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            mInvestPullRefresh.onPullUpRefreshComplete();
            try {
                if (response.getInt("error") == -1 && response.getInt("totalNum") > 0) {
                    JSONArray jary = response.getJSONArray("list");
                    // An empty page leaves currPage unchanged, so the next pull-up asks for the
                    // same page number again.
                    if (jary.length() > 0) {
                        currPage++;
                        for (int i = 0; i < jary.length(); i++) {
                            JSONObject jobj = jary.getJSONObject(i);
                            InvestHoldBean invest = JSON.parseObject(jobj.toString(), InvestHoldBean.class);
                            mData.add(invest);
                        }
                        mianChangeAdapter.notifyDataSetChanged();

                        // Compares the rows held with the server total. With 18 rows after a
                        // refresh and totalNum 30, a 12-row page brings mData to 30, which is not
                        // below 30. More-data is then turned off and pull-up loading stays
                        // disabled until the next refresh.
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
    /**
     * Both request kinds share this listener, so it ends both the pull-down and the pull-up state;
     * mData and currPage are left as they were.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one appended; the field changes only once
        // loadMoreListen gets a non-empty page.
        setRequest(currPage + 1, loadMoreListen);
    }

    @Override
    public View getScrollableView() {
        return mInvestListView;
    }


    public BroadcastReceiver refreshInvestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Picks the detail screen from the row's product_id. "8" and "10" both open
     * RegularBasisDetailActivity, with isOut "1" and "0" respectively, and "10" also passes
     * product_id. "5", "20" and "101" open RegularCarScatteredActivity, and "1" and "2" open
     * RegularConsumptionActivity. Any other value opens RegularEPlanDetailActivity with isOut "1".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//product_id
        if (mData.get(position).getProduct_id().equals("8")) {
            Intent intent = new Intent(getActivity(), RegularBasisDetailActivity.class);
            intent.putExtra("investId", mData.get(position).getInvest_id());
            intent.putExtra("isOut", "1");
            startActivity(intent);
        } else if (mData.get(position).getProduct_id().equals("10")) {
            Intent intent = new Intent(getActivity(), RegularBasisDetailActivity.class);
            intent.putExtra("product_id", mData.get(position).getProduct_id());
            intent.putExtra("investId", mData.get(position).getInvest_id());
            intent.putExtra("isOut", "0");
            startActivity(intent);
        } else if (mData.get(position).getProduct_id().equals("5") || mData.get(position).getProduct_id().equals("20") || mData.get(position).getProduct_id().equals("101")) {
            Intent intent = new Intent(getActivity(), RegularCarScatteredActivity.class);
            // The last three branches pass the invest id as a String by concatenation, while the
            // first two pass getInvest_id() as returned.
            intent.putExtra("investId", "" + mData.get(position).getInvest_id());
            startActivity(intent);
        } else if (mData.get(position).getProduct_id().equals("1") || mData.get(position).getProduct_id().equals("2")) {
            Intent intent = new Intent(getActivity(), RegularConsumptionActivity.class);
            intent.putExtra("investId", "" + mData.get(position).getInvest_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), RegularEPlanDetailActivity.class);
            intent.putExtra("investId", "" + mData.get(position).getInvest_id());
            intent.putExtra("isOut", "1");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_now:
                /**
                 * 马上理财
                 */
                Intent intent = new Intent();
                // The intent carries only the action ACTION_FINANCE, and it is broadcast before
                // finish() is called.
                intent.setAction("ACTION_FINANCE");
                fa.sendBroadcast(intent);
                fa.finish();
                break;
        }
    }
}
