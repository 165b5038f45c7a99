/*
 * Shows the logged-in user's receivable bills as a paged list with pull-down refresh and pull-up
 * loading. init builds the shared parameter map (code "42"), a private request queue and the
 * adapter over mData, then starts a pull-down refresh. Pull-down requests page 1 with
 * refreshListen, which clears mData and resets currPage. Pull-up requests currPage + 1 with
 * loadMoreListen, which advances currPage on success. Both listeners pass the reply to
 * dataHandler, which appends parsed bills and decides whether more pages exist. onResume starts a
 * new refresh when the static DataHandler.update flag is set.
 */
package com.zentatix.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.CollectingBillAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CollectingBillData;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshExListView;
import com.zentatix.slidingexpand.library.ActionSlideExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应收账单
 */
public class CollectingBillActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, View.OnClickListener {


    private ActionSlideExpandableListView list;
    private List<CollectingBillData> mData;
    private PullToRefreshExListView mpull;
    private CollectingBillAdapter mAdapter;
    private RequestQueue requen;
    private Map<String, String> paraMap;
    private String TAG = CollectingBillActivity.class.getSimpleName();
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init finds lv_collecting through findViewById, so the content view has to be in place
        // before init runs.
        setContentView(R.layout.activity_collecting_bill);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.collecting_bid_title, true, 0, R.string.tv_back, 0);

    }

    @Override
    protected void init() {
        super.init();
        // This one map is reused for every request; setRequest overwrites "currPage" and "id"
        // before each send.
        paraMap = DataHandler.getNewParameters("42");
        requen = Volley.newRequestQueue(this);
        mData = new ArrayList<CollectingBillData>();
        mAdapter = new CollectingBillAdapter(this, mData);
        mpull = initPullRefresh(R.id.lv_collecting, this);
        list = mpull.getRefreshableView();
        list.setAdapter(mAdapter, R.id.collecting_item_bill, R.id.collecting_expandable);
        //设置条目点击监听
        list.setOnItemClickListener(this);
        // The first page is loaded by triggering a pull-down refresh rather than by a direct
        // request, so it goes through onPullDownToRefresh and refreshListen.
        mpull.doPullRefreshing(true, 500);
    }


    /**
     * 设置请求
     *
     * @param t       页码
     */
    private void setRequest(int t, Response.Listener<JSONObject> listene) {
        // For page 3 this puts "3". The user id comes from BaseApplication's getUser_2, and
        // failures go to DataHandler.getEor together with mpull.
        paraMap.put("currPage", t + "");
        paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId() + "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listene, DataHandler.getEor(this, mpull));
        requen.add(request);
    }

    /**
     * 数据处理
     */
    private void dataHandler(JSONObject jobj) {
        Log.i(TAG, jobj.toString());
        // An error code of -2 shows the login-expired dialog and returns without touching mData or
        // the adapter.
        if (JSONManager.getError(jobj) == -2) {
            UIManager.getLoginDialog(CollectingBillActivity.this, R.string.please_login_expired);
        } else {
            int totalNum = JSONManager.getInt(jobj, "totalNum");
            if (JSONManager.getError(jobj) == -1) {
                // Bills are appended only on error -1 with a positive totalNum; each array entry
                // is parsed by fastjson into a CollectingBillData.
                if (totalNum > 0) {
                    try {
                        JSONArray jArr = jobj.getJSONArray("list");
                        for (int i = 0; i < jArr.length(); i++) {
                            mData.add(JSON.parseObject(jArr.get(i).toString(), CollectingBillData.class));
                        }
                        // A page with fewer than 18 entries is taken as the last one. For example,
                        // 12 entries turn off pull-up loading, while 18 keep it on.
                        if (jArr.length() < 18) {
                            mpull.setHasMoreData(false);
                        } else {
                            mpull.setHasMoreData(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The adapter is notified for every reply except login-expired, so a refresh that
            // cleared mData shows the empty list.
            mAdapter.notifyDataSetChanged();
            if (totalNum == 0) {
                Toast.makeText(this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 下来刷新 上拉加载
     */
    public PullToRefreshExListView initPullRefresh(int resId, Context refreshListener) {
        PullToRefreshExListView pullRefresh = (PullToRefreshExListView) findViewById(resId);
        // Enables pull-up loading so onPullUpToRefresh can fetch further pages.
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setOnRefreshListener(this);
        return pullRefresh;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int postion, long id) {
        Log.i(TAG, ">>>" + postion + ">>>>>" + id + ">>>>>" + view.getId());
    }


    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            // mData is cleared only on success, so a failed refresh keeps the rows already shown.
            // currPage goes back to 1 to match the page requested.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                currPage = 1;
                mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
                        .format(new Date()));

            }
            dataHandler(jobj);
            // The pull-down indicator is closed only after the reply has been applied to the list.
            mpull.onPullDownRefreshComplete();
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        // currPage is not changed here. It advances only when loadMoreListen gets a successful
        // reply, so a failed load asks for the same page next time.
        setRequest(currPage + 1, loadMoreListen);
    }

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                currPage = currPage + 1;
            }
            dataHandler(jobj);
            mpull.onPullUpRefreshComplete();
        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DataHandler.update) {
            // The static flag is cleared before refreshing, so one update request triggers exactly
            // one reload.
            DataHandler.update = false;
            mpull.doPullRefreshing(true, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // The filter matches every request, so all pending calls are cancelled and their listeners
        // will not touch mpull after the activity is gone.
        requen.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return true;
            }
        });
        requen.stop();
        super.onDestroy();
    }
}
