/*
 * Shows the user's held investments (request status "keep") in a pull-to-refresh list, loaded page
 * by page from the server through a shared Volley queue. Pull-down, onResume and a successful
 * return for request 170 all fetch page 1 through refreshListen, which replaces mData. Pull-up
 * fetches currPage + 1 through loadMoreListen, which appends to mData. Both listeners share mData,
 * currPage and the adapter, and errListen ends whichever refresh animation is running. Tapping a
 * row opens a detail screen chosen by the row's product_id, and the adapter's debt callback shows
 * a prompt popup.
 */
package com.zentatix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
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
import com.zentatix.adapter.RegularInvestMianHoldAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.InvestHoldBean;
import com.zentatix.entity.MyFinabcuak01;
import com.zentatix.manager.JSONManager;
import com.zentatix.popupwindow.DebtItemPromptPopupwindow;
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
 * 投资持有中
 */

public class RegularInvestMainHoldFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> ,RegularInvestMianHoldAdapter.debtOnClickListener{
    public PullToRefreshListView mInvestPullRefresh;//这个PullToRefreshListView的上拉下拉集成了listview
    public ListView mInvestListView;
    public List<InvestHoldBean> mData;
    private Map<String,String> paraMap;//请求参数
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//下拉刷新时间显示的样式
    private RequestQueue requen;
    /**
     * Last page loaded so far. Refreshes reset it to 1, and it only grows when a load-more
     * response actually contains rows.
     */
    private int currPage = 1;//请求的是第几页 默认为第一页
    private TextView right_now;
private MyFinabcuak01 myFinabcuak01;
private RelativeLayout rr_text;
    private View view;
    public MyFinancialMarkAdapter1 myFinancialMarkAdapter1;
    private RegularInvestMianHoldAdapter mianChangeAdapter;//持有中的复杂类型的
    private RegularInvestMainHoldAdapter mainHoldAdapter;//持有中的普通类型的
    private InvestHoldBean investHoldBean;
    /**
     * Debt-limit flag and message from the latest refresh response, handed to the adapter. The
     * message is only overwritten when the flag is true.
     */
    private boolean isDebtLimit = false;
    private String debtLimitMsg = "";
    /**
     * Created in onCreateView with this fragment as its listener.
     */
    DebtItemPromptPopupwindow debtPopupwindow;

    public static RegularInvestMainHoldFragment newInstance() {
        RegularInvestMainHoldFragment fragment = new RegularInvestMainHoldFragment();
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field and reused when the fragment's view is recreated.
        // In that case it is first detached from its old parent, because Android refuses to add a
        // view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_payment_regular, container, false);
            //初始化组件-------------------------------------------------------------------------------------------------------------------start
            rr_text= (RelativeLayout) view.findViewById(R.id.rr_text);
            right_now= (TextView) view.findViewById(R.id.right_now);
            mInvestPullRefresh = (PullToRefreshListView) view.findViewById(R.id.my_invest_prlv);
            mInvestPullRefresh.setOnRefreshListener(this);
            // Pull-up loading starts enabled. loadMoreListen turns it off once every row is
            // loaded, and refreshListen turns it back on.
            mInvestPullRefresh.setPullLoadEnabled(true);
            mInvestListView = mInvestPullRefresh.getRefreshableView();
            mInvestListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mInvestListView.setDividerHeight(5);
            mInvestListView.setVerticalScrollBarEnabled(false);
            // The adapter keeps this same list instance, so the listeners change it in place and
            // then call notifyDataSetChanged instead of assigning a new list.
            mData = new ArrayList<InvestHoldBean>();
            mianChangeAdapter=new RegularInvestMianHoldAdapter(fa,mData,this);//持有中的复杂类型的
            mInvestListView.setAdapter(mianChangeAdapter);
            myFinabcuak01=new MyFinabcuak01();
            //初始化组件-------------------------------------------------------------------------------------------------------------------end

            mInvestListView.setOnItemClickListener(this);
            right_now.setOnClickListener(this);
            debtPopupwindow = new DebtItemPromptPopupwindow(getActivity(),this);
        }else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup !=null){
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter=new IntentFilter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the list into its pull-down refreshing state once the host activity exists, so the
        // first load runs with the refresh header shown.
        mInvestPullRefresh.doPullRefreshing(true, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only request code 170 triggers a reload of page 1.
        if (resultCode == -1){
            switch (requestCode){
                case 170:
                    setRequest(1, refreshListen);
                break;

            }
        }
    }

    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // The header is closed before the error check, so the spinner stops even when the
            // server reports an error.
            mInvestPullRefresh.onPullDownRefreshComplete();
            // -1 means success here, the same value loadMoreListen reads from the "error" field.
            if (JSONManager.getError(jobj) == -1) {
                mInvestPullRefresh.setHasMoreData(true);
                try {
                    // optBoolean yields false when the key is absent, and in that case the
                    // previous debtLimitMsg is kept.
                    isDebtLimit = jobj.optBoolean("isDebtLimit");
                    if(isDebtLimit) {
                        debtLimitMsg = jobj.optString("debtLimitMsg").toString();
                    }
                    // The array is read before mData.clear(), so a response without "list" throws
                    // and leaves the current rows untouched.
                    JSONArray jArr = jobj.getJSONArray("list");
                    mData.clear();
                    for (int i = 0; i < jArr.length(); i++) {
                        mData.add(JSON.parseObject(jArr.get(i).toString(), InvestHoldBean.class));
                    }
                    // Shows the empty-state layout only when the refreshed list has no rows.
                    if (mData.size()<=0){
                        rr_text.setVisibility(View.VISIBLE);
                    } else {
                        rr_text.setVisibility(View.GONE);
                    }
                    // Resets paging so that the next pull-up asks for page 2.
                    currPage = 1;
                    mianChangeAdapter.notifyDataSetChanged();
                    mianChangeAdapter.setDebtLimit(isDebtLimit, debtLimitMsg);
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
                // getInt throws JSONException when "error" or "totalNum" is missing, and that
                // exception is caught below, leaving mData unchanged.
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary =  response.getJSONArray("list");
                        if (jary.length() > 0) {
                            // An empty page leaves currPage as it is, so the next pull-up requests
                            // the same page again.
                            currPage++;
                            for (int i = 0; i < jary.length(); i++) {
                                InvestHoldBean invest = JSON.parseObject(jary.getJSONObject(i).toString(), InvestHoldBean.class);
                                mData.add(invest);
                            }
                            mianChangeAdapter.notifyDataSetChanged();
                            // Completion is judged against totalNum, not the page size. Example
                            // with totalNum 40 and pages of 18: after page 2, mData holds 36 < 40,
                            // so loading stays on. Page 3 adds 4 rows, giving 40, which is not
                            // less than 40, so pull-up is disabled.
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
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The currPage parameter shadows the field: the caller picks the page, and the field only
     * changes in the listeners. This needs init() to have run first so that requen is set.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("229");
        paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
        paraMap.put("currPage", currPage + "");
        // Fixed page size of 18 rows per request.
        paraMap.put("pageSize", "18");
        paraMap.put("paramStatus", "keep");//持有中：keep
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,listener, errListen);
        // Volley retry policy: 55000 ms timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(55000,1,1.0f));
        requen.add(request);
    }

    @Override
    public void init() {
        // Takes the application's shared request queue, which setRequest uses for every call.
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
        setRequest(1, refreshListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pages are 1-based, so after a refresh this asks for page 2.
        setRequest(currPage + 1, loadMoreListen);
    }

    @Override
    public View getScrollableView() {
        return mInvestListView;
    }

    /**
     * Shared by the refresh and load-more requests, so it cannot tell which one failed. It
     * therefore closes both the header and the footer.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa,error);
            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // product_id is compared as a string. "8" and "10" open RegularBasisDetailActivity, and
        // "10" also passes product_id. "5", "20" and "101" open RegularCarScatteredActivity, and
        // "1" and "2" open RegularConsumptionActivity. Every other value falls through to
        // RegularEPlanDetailActivity. position is used directly as an index into mData.
        if(mData.get(position).getProduct_id().equals("8")){
            Intent intent=new Intent(getActivity(),RegularBasisDetailActivity.class);
            intent.putExtra("investId",mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");//持有中  是
            startActivity(intent);
        }else if(mData.get(position).getProduct_id().equals("10")){
            Intent intent=new Intent(getActivity(),RegularBasisDetailActivity.class);
                intent.putExtra("product_id",mData.get(position).getProduct_id());
            intent.putExtra("investId",mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");//持有中  是
            startActivity(intent);
        }else if(mData.get(position).getProduct_id().equals("5") || mData.get(position).getProduct_id().equals("20") || mData.get(position).getProduct_id().equals("101")){
            Intent intent = new Intent(getActivity(), RegularCarScatteredActivity.class);
            // The invest id is turned into a String by concatenation here. The first two branches
            // pass getInvest_id() exactly as it is returned.
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            startActivity(intent);
        }else if(mData.get(position).getProduct_id().equals("1") || mData.get(position).getProduct_id().equals("2")){
            Intent intent = new Intent(getActivity(), RegularConsumptionActivity.class);
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            startActivity(intent);

        }else{
            Intent intent = new Intent(getActivity(), RegularEPlanDetailActivity.class);
            intent.putExtra("investId",""+mData.get(position).getInvest_id());
            intent.putExtra("isOut","0");//持有中  是
            startActivity(intent);

        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_now:
                // Sends an "ACTION_FINANCE" broadcast and then finishes the host activity, leaving
                // the handling of that action to whichever receiver is registered for it.
                Intent intent = new Intent();
                intent.setAction("ACTION_FINANCE");
                fa.sendBroadcast(intent);
                fa.finish();
                break;
        }
    }

    /**
     * Called back by RegularInvestMianHoldAdapter. It passes the message to the popup and centers
     * the popup on screen, using right_now only as the anchor view.
     */
    @Override
    public void onClick(String msg) {
        debtPopupwindow.giveUp(msg);
        debtPopupwindow.showAtLocation(right_now, Gravity.CENTER, 0, 0);
    }

    /**
     * Reloads page 1 every time the fragment resumes, so coming back from a detail screen shows
     * current holdings and resets paging.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRequest(1, refreshListen);
    }

}
