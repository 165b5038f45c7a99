/*
 * Shows a paged list of claim-detail records for one investment, loaded with Volley into a
 * pull-to-refresh list. setRequest builds the request for a given page and listener. The first
 * load and pull-down ask for page 1 through refreshListen, which replaces the contents of clList.
 * Pull-up asks for currPage + 1 through loadMoreListen, which appends. The adapter holds clList,
 * so both listeners change it in place and then notify the adapter. Tapping a row opens one of two
 * detail screens unless the productId from the intent is "8".
 */
package com.zentatix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.zentatix.adapter.RegularClaimsDetailAdapter;
import com.zentatix.adapter.RegularClaimsDetailChangeAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CommonTextBean;
import com.zentatix.entity.RegularClaimsDetailBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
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

public class RegularClaimsDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private RegularClaimsDetailAdapter claimsDetailAdapter;
    private Map<String, Object> mData;
    private RegularClaimsDetailChangeAdapter detailChangeAdapter;
    private String mAccoumt;
    private RegularClaimsDetailBean detailBean;
    private String productId;
    private String product_id;
    public ListView mInvestListView;
    public PullToRefreshListView mInvestPullRefresh;
    /**
     * Format for the last-updated label: month-day and hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private RequestQueue requen;
    private List<RegularClaimsDetailBean> clList;
    private List<CommonTextBean> mList;
    private String investId;
    /**
     * Highest page loaded so far; a refresh resets it to 1, and each load-more that returns rows
     * raises it by one.
     */
    private int currPage = 1;
    private LinearLayoutManager linearLayoutManager;
    private TextView funds_tv;
    private RelativeLayout rr_text;
    private CommonTextBean textBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.btn_blue02));//  设置Status栏颜色
        }
        setContentView(R.layout.activity_regular_claims_detail);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "债权明细", true);
        requen = BaseApplication.getInstance().getRequestQueue();
        funds_tv = (TextView) findViewById(R.id.funds_tv);
        rr_text = (RelativeLayout) findViewById(R.id.rr_text);
        mInvestPullRefresh = (PullToRefreshListView) findViewById(R.id.my_invest_prlv);
        mInvestPullRefresh.setOnRefreshListener(this);
        // Pull-up starts enabled; loadMoreListen turns it off after a short page and refreshListen
        // turns it back on.
        mInvestPullRefresh.setPullLoadEnabled(true);
        mInvestListView = mInvestPullRefresh.getRefreshableView();
        mInvestListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_gray_light)));
        mInvestListView.setDividerHeight(10);
        mInvestListView.setVerticalScrollBarEnabled(false);

        clList = new ArrayList<RegularClaimsDetailBean>();
        mList = new ArrayList<CommonTextBean>();
        // The adapter keeps this list object, so clList must be cleared and filled in place and
        // never reassigned.
        detailChangeAdapter = new RegularClaimsDetailChangeAdapter(fa, clList);
        mInvestListView.setAdapter(detailChangeAdapter);
        detailBean = new RegularClaimsDetailBean();
        mInvestListView.setOnItemClickListener(this);
        // investId and productId from the intent go into every request; productId also decides
        // what a row tap does.
        investId = getIntent().getStringExtra("investId");
        mAccoumt = getIntent().getStringExtra("mAccoumt");
        productId = getIntent().getStringExtra("productId");
        setRequest(1, refreshListen);
    }

    private void initData() {

    }

    /**
     * With no logged-in user, only the base parameters are sent, without the user, ids or paging.
     * The page size of 18 must match the 18 in loadMoreListen's has-more check.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        Map<String, String> map = DataHandler.getNewParameters("235");
        BaseApplication ba = (BaseApplication) fa
                .getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("userId", ba.getUser_2().getId());
            map.put("investId", investId);
            map.put("productId", productId);
            map.put("currPage", currPage + "");
            map.put("pageSize", "18");
        }
        JsonObjectRequest jr = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, listener, errListen);
        // One retry; Volley grows the retry's timeout from 50 000 to 100 000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        requen.add(jr);
    }

    /**
     * This listener serves both kinds of request, so it ends both pull indicators.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();
        }
    };

    /**
     * Completes the pull-down indicator, then on error code -1 replaces the rows with page 1; any
     * other code leaves the list unchanged.
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            mInvestPullRefresh.onPullDownRefreshComplete();
            if (JSONManager.getError(jobj) == -1) {
                try {
                    JSONObject object = jobj.getJSONObject("records");
                    JSONArray jArr = object.getJSONArray("page");
                    clList.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        clList.add(JSON.parseObject(
                                jArr.get(i).toString(), RegularClaimsDetailBean.class));
                    }
                    // The empty-state view shows only when page 1 comes back with no rows.
                    if (clList.size() <= 0) {
                        rr_text.setVisibility(View.VISIBLE);
                    } else {
                        rr_text.setVisibility(View.GONE);
                    }

                    // The total comes from conditions.total_invest_amount and is an empty string
                    // when that key is missing.
                    String account = object.getJSONObject("conditions").optString("total_invest_amount", "");
                    funds_tv.setText(account);
                    // Resets paging, so the next pull-up asks for page 2.
                    currPage = 1;
                    detailChangeAdapter.notifyDataSetChanged();
                    mInvestPullRefresh.setPullLoadEnabled(true);
                    mInvestPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        product_id = clList.get(position).getProduct_id();
        // Nothing opens when productId is "8". Otherwise a row whose product_id is "5" opens
        // RegularCarScatteredActivity and any other opens RegularConsumptionActivity; each
        // receives the row's invest_id as a string.
        if (!productId.equals("8")) {
            if (product_id.equals("5")) {
                Intent intent = new Intent(this, RegularCarScatteredActivity.class);
                intent.putExtra("investId", clList.get(position).getInvest_id() + "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, RegularConsumptionActivity.class);
                intent.putExtra("investId", clList.get(position).getInvest_id() + "");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(currPage + 1, loadMoreListen);
    }


    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            mInvestPullRefresh.onPullUpRefreshComplete();
            try {
                // getInt throws when the error key is missing; the catch below logs it and leaves
                // the list unchanged.
                if (response.getInt("error") == -1) {

                    JSONArray jary = response.getJSONObject("records").getJSONArray("page");
                    // An empty page changes nothing: currPage stays the same and pull-up stays
                    // enabled.
                    if (jary.length() > 0) {
                        currPage++;
                        for (int i = 0; i < jary.length(); i++) {
                            RegularClaimsDetailBean invest = JSON.parseObject(jary.getJSONObject(i).toString(),
                                    RegularClaimsDetailBean.class);
                            clList.add(invest);
                        }
                        detailChangeAdapter.notifyDataSetChanged();

                        // Example: after 18 rows from a refresh, a full page brings currPage to 2
                        // and 36 rows, and 36 ≥ 36 keeps more data. A page of 5 gives 23 < 36,
                        // which marks the end and disables pull-up until the next refresh.
                        if (clList.size() >= currPage * 18) {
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
}
