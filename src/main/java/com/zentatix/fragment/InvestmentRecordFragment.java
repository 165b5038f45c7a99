/*
 * Shows a paged list of investment records for one borrow id, fetched with Volley into mData,
 * which is handed to the adapter and refreshed with notifyDataSetChanged. init sends the
 * first-page request once, using requen as the guard. A pull-up calls onPullUpToRefresh, which
 * asks for page currPage + 1. Both response listeners feed dataHandler, which appends rows,
 * updates the has-more flag and shows the empty hint. currPage advances only when a later page
 * returns rows, so a failed or empty load-more is retried for the same page.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.BorrowerRecordBidAdpter;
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

/**
 * 借款标的投资记录（标详情下半页的一个标签页），每页 20 条，上拉加载下一页。
 * OPT 12：borrowId、currPage、pageSize；返回 totalNum 和 list[]{name, invest_amount, redbag_amount,
 * is_automatic_invest, planClient, client, is_crown, time{time}}，由 BorrowerRecordBidAdpter 显示。
 */
public class InvestmentRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Sent as the page size and also used to judge whether another page may exist.
     */
    private static final int PAGE_SIZE = 20;

    private View view;
    private PullToRefreshListView mPull;
    private ListView mListView;
    private RelativeLayout rr_text;
    private BorrowerRecordBidAdpter mAdapter;
    /**
     * The same list object for the fragment's life: it is only cleared and appended, never
     * replaced, so the list given to the adapter stays current.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    private RequestQueue requen;
    private String borrowId;
    /**
     * The last page counted as loaded; it starts at 1 because init loads page 1.
     */
    private int currPage = 1;

    public static InvestmentRecordFragment newInstance(String borrowId) {
        InvestmentRecordFragment fragment = new InvestmentRecordFragment();
        Bundle args = new Bundle();
        args.putString("borrowId", borrowId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Read only when the first view is built; later onCreateView calls reuse it.
            borrowId = getArguments().getString("borrowId");
            view = inflater.inflate(R.layout.fragment_investment_record, container, false);
            rr_text = (RelativeLayout) view.findViewById(R.id.rr_text);
            mPull = (PullToRefreshListView) view.findViewById(R.id.invest_records_prlv);
            // Pull-down refresh is turned off; the list grows only through pull-up loading.
            mPull.setPullRefreshEnabled(false);
            mPull.setOnRefreshListener(this);
            mListView = getListView(mPull);
            mListView.setDividerHeight(0);
            mAdapter = new BorrowerRecordBidAdpter(getActivity(), mData);
            mListView.setAdapter(mAdapter);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void init() {
        super.init();
        // requen doubles as a first-time flag: init runs on every onActivityCreated, but page 1 is
        // requested only once, so a recreated view keeps its loaded rows.
        if (requen == null) {
            requen = BaseApplication.getInstance().getRequestQueue();
            setRequest(1, initListen);
        }
    }

    private void setRequest(int page, Response.Listener<JSONObject> listener) {
        Map<String, String> paraMap = DataHandler.getNewParameters("12");
        // Concatenation with an empty string turns the values into text; a null borrowId becomes
        // the text "null".
        paraMap.put("borrowId", borrowId + "");
        paraMap.put("currPage", page + "");
        paraMap.put("pageSize", PAGE_SIZE + "");
        // With a null body, Volley's JsonObjectRequest sends a GET to the URL that holds all the
        // parameters.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener,
                DataHandler.getEor(getActivity(), mPull));
        // A 30 s timeout with one retry; a backoff multiplier of 1.0 makes Volley double the
        // timeout to 60 s for the retry, so the worst case is about 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requen.add(request);
    }

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // -1 is the success code. The list is reset only on success, so a failed reload keeps
            // the rows already shown, and a successful page 1 replaces them.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                currPage = 1;
                mPull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }
            dataHandler(jobj);
            // Ends the refresh indicator on both success and error responses.
            mPull.onPullDownRefreshComplete();
        }
    };

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // Advances only on a successful, non-empty page; for example, currPage 2 with 20 rows
            // returned becomes 3, while an empty reply leaves it at 2, so the next pull asks for
            // page 3 again.
            if (JSONManager.getError(jobj) == -1 && jobj.optJSONArray("list") != null
                    && jobj.optJSONArray("list").length() > 0) {
                currPage = currPage + 1;
            }
            dataHandler(jobj);
            mPull.onPullUpRefreshComplete();
        }
    };

    private void dataHandler(JSONObject jobj) {
        // An error response leaves the rows, the has-more flag and the empty hint as they were.
        if (JSONManager.getError(jobj) != -1) {
            return;
        }
        try {
            JSONArray list = jobj.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                mData.add(JSONManager.getMapForJson(list.getJSONObject(i)));
            }
            mAdapter.notifyDataSetChanged();
            // More data is flagged only when the page was full and the total is not yet reached.
            // For example, with totalNum 45, page 2 brings mData to 40 with 20 rows, so the flag
            // is true; page 3 adds 5 rows, so it is false.
            mPull.setHasMoreData(list.length() >= PAGE_SIZE && mData.size() < JSONManager.getInt(jobj, "totalNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the empty-state hint when no rows are held after a successful response.
        rr_text.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 through initListen, which replaces the list on success.
        setRequest(1, initListen);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one counted as loaded.
        setRequest(currPage + 1, loadMoreListen);
    }
}
