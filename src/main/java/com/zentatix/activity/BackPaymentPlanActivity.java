/*
 * Shows the user's repayment plan as a grouped list under two tabs, keep and exit, with one group
 * per record and that record's day records as its children. requestBackPaymentPlan sends each
 * request through the shared Volley queue. succeedRespon turns each reply into Record and
 * DayRecord objects, appends them to rs and passes the whole of rs to the adapter together with
 * corpus_interest. Paging sends the receive_time of the last record in rs as dateParam, and both
 * pull-to-refresh and scrolling to the end start it. Switching tabs resets rs, refreshCount and
 * the status fields, cancels requests still in flight and reloads from the first page.
 */
package com.zentatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.BackPaymentAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.DayRecord;
import com.zentatix.entity.Record;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.EndLessOnScrollListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*回款计划
* */
public class BackPaymentPlanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_no_back_payment;
    private TextView tv_back_payment;
    private RecyclerView rl_no_back_payment;
    private TextView tv_left;
    private TextView tv_right;
    private View view_no_have;
    /**
     * Taken from BaseApplication in initView before the first request is added; every request is
     * tagged with this activity so a tab switch can cancel it.
     */
    protected RequestQueue requen;
    private TextView right_now;
    private LinearLayoutManager mLinearLayoutManager;//RecyclerView的布局管理器
    /**
     * Holds every page received for the current tab and is replaced by a new empty list on a tab
     * switch; the receive_time of its last element is the paging key.
     */
    private ArrayList<Record> rs = new ArrayList<>();//回款记录
    private BackPaymentAdapter adapter;//回款计划适配器
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新
    /**
     * Only "keep" and "exit" are ever assigned, and a tab click reloads only when this value
     * actually changes.
     */
    private String paramStatus = "keep";//默认保持中
    /**
     * Set to 1 for a fresh load and raised by each pull-to-refresh and load-more. On an empty
     * page, 1 shows the empty view, 3 or more shows the no-more-data toast, and 2 returns without
     * either.
     */
    private int refreshCount = 1;//刷新次数
    /**
     * Sent as the isOut extra to the detail screens for product ids 8 and 10 and for the fallback
     * branch; it is "0" on the keep tab and "1" on the exit tab.
     */
    private String isOut="0";
    /**
     * Passed to adapter.setData with every page, and onClick keeps it in step with paramStatus
     * (keep gives "1", exit gives "2").
     */
    private String corpus_interest="1";//回款计划状态 1 回款中  2已结清
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_back_payment_plan);
        TitleManager.showTitle(BackPaymentPlanActivity.this, null, R.string.back_payment_plan, true, 0, R.string.tv_back, 0);
        // initView looks up views and starts the first request, so it must run after
        // setContentView.
        initView();
    }

    /**
     * Created on the first request and then reused; both listeners dismiss it.
     */
    private Dialog dg;

    /*
    * 请求回款计划
    *   paramStatus   交易状态（keep:保持中;exit:已结清）
    *   dateParam     已加载的最后一条记录的回款时间，首次请求为null
    * */
    private void requestBackPaymentPlan(String paramStatus,String dateParam) {
        // Builds the base parameter map for request code "230", to which the paging key, status
        // and user id are added.
        Map<String, String> map = DataHandler.getNewParameters("230");
        // On the first page no dateParam is sent at all.
        if (dateParam!= null) {
            map.put("dateParam", dateParam);
        }
        map.put("paramStatus", paramStatus);
        map.put("userId", BaseApplication.getInstance().getUser_2().getId());
        if (dg == null) {
            dg = UIManager.getLoadingDialog(this, "加载中...");
        }
        dg.show();
        // A null body makes this a GET to the URL built from the map; the reply goes to
        // succeedRespon or error.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/app/services"), null, succeedRespon, error);
        // The policy gives a 55000 ms timeout and one retry, and the multiplier of 1.0 keeps the
        // retry at the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        // The tag lets onClick call cancelAll(this), so a late page for the old tab is never
        // appended to the new list.
        request.setTag(this);
        requen.add(request);
    }

    /*
    * 回款计划请求成功的返回
    * */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // The dialog is dismissed before parsing, so it also closes when a JSONException ends
            // the method.
            dg.dismiss();
            try {
                String error = jobj.getString("error");
                // "-1" is the success value here; any other error value hides the list and shows
                // the empty view.
                if ("-1".equals(error)) {
                    String records = jobj.getString("records");
                    // An empty page is detected by the text of the array. Nothing is appended and
                    // setData is not called, so the rows already shown stay in place unless this
                    // is the first load.
                    if(records.equals("[]")){
                        // For example, the first load of a tab (refreshCount 1) returning [] swaps
                        // the list for the empty view, while the third load of a tab (refreshCount
                        // 3) only shows the toast.
                        if (1 ==refreshCount) {
                            view_no_have.setVisibility(View.VISIBLE);
                            rl_no_back_payment.setVisibility(View.GONE);
                        } else if(refreshCount>2){
                            Toast.makeText(BackPaymentPlanActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }else{
                        view_no_have.setVisibility(View.GONE);
                        rl_no_back_payment.setVisibility(View.VISIBLE);
                    }
                    // Each record becomes one group, whose receive_time later serves as the paging
                    // key and whose dayRecords become the group's children.
                    JSONArray recoards = jobj.optJSONArray("records");
                    for (int i = 0; i < recoards.length(); i++) {
                        Record rocord = new Record();
                        JSONObject jsonObject = recoards.optJSONObject(i);
                        rocord.setDay_amount(jsonObject.optString("day_amount"));
                        rocord.setReceive_time(jsonObject.optString("receive_time"));
                        JSONArray dayRecords = jsonObject.optJSONArray("dayRecords");
                        ArrayList<DayRecord> ds = new ArrayList<>();
                        for (int j = 0; j < dayRecords.length(); j++) {
                            DayRecord dayRecord = new DayRecord();
                            JSONObject jo = dayRecords.optJSONObject(j);
                            dayRecord.setAmount(jo.optString("amount"));
                            dayRecord.setPeriods(jo.optString("periods"));
                            dayRecord.setTotal_periods(jo.optString("total_periods"));
                            dayRecord.setTitle(jo.optString("title"));
                            dayRecord.setReal_corpus_interest(jo.optString("real_corpus_interest"));
                            dayRecord.setCorpus_interest(jo.optString("corpus_interest"));
                            dayRecord.setPeriod(jo.optString("period"));
                            dayRecord.setRecord_no(jo.optString("record_no"));//记录编号
                            dayRecord.setBid_time(jo.optString("bid_time"));//投资时间
                            dayRecord.setReceive_time(jo.optString("receive_time"));
                            dayRecord.setProduct_id(jo.optString("product_id"));
                            dayRecord.setRecord_id(jo.optString("record_id"));
                            ds.add(dayRecord);
                        }
                        rocord.setDayRecords(ds);
                        // Pages are appended without checking for duplicates, so a record returned
                        // twice is listed twice.
                        rs.add(rocord);
                    }
                    // The whole accumulated list is passed on each page, not just the new records.
                    adapter.setData(rs,corpus_interest);
                } else {
                    view_no_have.setVisibility(View.VISIBLE);
                    rl_no_back_payment.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /*
    * 请求回款计划失败的返回
    * */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // DataHandler.errorHandler handles the Volley error, and the loading dialog is closed
            // after it returns.
            DataHandler.errorHandler(BackPaymentPlanActivity.this.fa, error);
            dg.dismiss();
        }
    };

    void initView() {
        view_no_have = findViewById(R.id.view_no_have);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        right_now = (TextView) findViewById(R.id.right_now);
        tv_no_back_payment = (TextView) findViewById(R.id.tv_no_back_payment);
        tv_back_payment = (TextView) findViewById(R.id.tv_back_payment);
        rl_no_back_payment = (RecyclerView) findViewById(R.id.rl_no_back_payment);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tv_no_back_payment.setOnClickListener(this);
        tv_back_payment.setOnClickListener(this);
        right_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//发送ACTION_FINANCE广播并结束
                Intent intent=new Intent();
                intent.setAction("ACTION_FINANCE");
                fa.sendBroadcast(intent);
                finish();
            }
        });
        // The queue must be assigned before requestBackPaymentPlan adds to it.
        requen = BaseApplication.getInstance().getRequestQueue();
        // Volley posts replies to the main thread later, so showBackPayment creates the adapter
        // before succeedRespon can run.
        requestBackPaymentPlan(paramStatus,null);//默认保持中值=keep
        showBackPayment();
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for the page after the last loaded record instead of
                // reloading from the top; with nothing loaded it requests the first page again.
                refreshCount++;//刷新次数
                if(rs.size()>0){
                    requestBackPaymentPlan(paramStatus, rs.get(rs.size() - 1).getReceive_time());
                } else {
                    requestBackPaymentPlan(paramStatus, null);
                }
                // The spinner stops at once, and the loading dialog shows progress instead.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*
    * 回款计划列表展示
    * */
    private void showBackPayment() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        rl_no_back_payment.setLayoutManager(mLinearLayoutManager);
        //创建并设置Adapter
        adapter = new BackPaymentAdapter(this, null);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // Header clicks are only logged.
                Log.e("eee", adapter.toString()+"  "+holder.toString());
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // After a tab switch rs is empty while the adapter still shows the old groups
                // until the next page arrives, so clicks on positions beyond rs are ignored.
                if (groupPosition >= rs.size()) {
                    return;
                }
                // The child's product_id picks the screen: 8 and 10 open
                // RegularBasisDetailActivity, and 10 also sends product_id. 5, 20 and 101 open
                // RegularCarScatteredActivity, 1 and 2 open RegularConsumptionActivity, and any
                // other id opens RegularEPlanDetailActivity. Every branch sends record_id as
                // investId.
                if(rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("8")){
                    Intent intent = new Intent(BackPaymentPlanActivity.this,RegularBasisDetailActivity.class);
                    intent.putExtra("investId",""+ rs.get(groupPosition).getDayRecords().get(childPosition).getRecord_id());
                    intent.putExtra("isOut",  isOut);//1--已结清
                    startActivity(intent);
                }else if(rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("10")){
                    Intent intent = new Intent(BackPaymentPlanActivity.this,RegularBasisDetailActivity.class);
                    intent.putExtra("product_id",  rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id());
                    intent.putExtra("investId",""+ rs.get(groupPosition).getDayRecords().get(childPosition).getRecord_id());
                    intent.putExtra("isOut",  isOut);//1--已结清
                    startActivity(intent);
                }else if(rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("5")||
                        rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("20")||
                        rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("101")){//汽车散标
                    Intent intent = new Intent(BackPaymentPlanActivity.this,RegularCarScatteredActivity.class);
                    intent.putExtra("investId",""+ rs.get(groupPosition).getDayRecords().get(childPosition).getRecord_id());
                    startActivity(intent);
                }else if (rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("1")||
                        rs.get(groupPosition).getDayRecords().get(childPosition).getProduct_id().equals("2")){
                    Intent intent = new Intent(BackPaymentPlanActivity.this,RegularConsumptionActivity.class);
                    intent.putExtra("investId",""+ rs.get(groupPosition).getDayRecords().get(childPosition).getRecord_id());
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(BackPaymentPlanActivity.this,RegularEPlanDetailActivity.class);
                    intent.putExtra("investId",""+ rs.get(groupPosition).getDayRecords().get(childPosition).getRecord_id());
                    intent.putExtra("isOut",  isOut);//1--已结清
                    startActivity(intent);
                }
            }
        });
        rl_no_back_payment.addOnScrollListener(new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // refreshCount rises even when rs is empty and nothing is requested.
                refreshCount++;
                if(rs.size()>0){
                    requestBackPaymentPlan(paramStatus, rs.get(rs.size() - 1).getReceive_time());
                }
            }
        });
        rl_no_back_payment.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_back_payment://保持中和卖出中
                isOut = "0";
                tv_left.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);
                // Clicking the tab already active only updates the indicators; state is reset and
                // data reloaded only when the status really changes.
                if (!"keep".equals(paramStatus)) {
                    // Resetting to 1 makes an empty first page on the new tab show the empty view.
                    refreshCount = 1;
                    paramStatus = "keep";
                    corpus_interest="1";
                    rs = null;
                    rs = new ArrayList<>();
                    // Drops pending requests from the old tab so none of their pages reach the new
                    // list.
                    requen.cancelAll(this);
                    requestBackPaymentPlan(paramStatus,null);
                }
                break;
            case R.id.tv_back_payment://已结清
                isOut = "1";
                tv_left.setVisibility(View.GONE);
                tv_right.setVisibility(View.VISIBLE);
                // This is the same reset as the keep branch, with status exit and corpus_interest
                // "2".
                if (!"exit".equals(paramStatus)) {
                    refreshCount = 1;
                    paramStatus = "exit";
                    corpus_interest="2";
                    rs = null;
                    rs = new ArrayList<>();
                    requen.cancelAll(this);
                    requestBackPaymentPlan(paramStatus,null);
                }
                break;
        }
    }
}
