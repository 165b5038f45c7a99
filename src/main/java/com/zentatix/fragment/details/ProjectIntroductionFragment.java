/*
 * Shows a list of IntroductioBean rows fetched with request code "258", under a header whose risk
 * text is made visible, with no row dividers and no tap handling. onViewCreated reads "str",
 * "title_name" and "bidId" from the arguments and parses "str" into jobj, while init obtains the
 * request queue and sends the request. initData needs requen and bidId, so both must already be
 * set when init runs. The listener clears and refills mList, which the adapter was built over, and
 * then notifies the adapter.
 */
package com.zentatix.fragment.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.details.adapter.IntroductionListAdapter;
import com.zentatix.fragment.details.bean.IntroductioBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectIntroductionFragment extends BaseFragment {

    private View view;
    private ListView mListView;
    private PullToRefreshListView mPull;

    private IntroductionListAdapter infoAdapter;
    private List<IntroductioBean> mList = new ArrayList<>();
    private RequestQueue requen;
    private Map<String, String> paraMap;
    private String bidId;
    private String planId;
    private String title_name;
    private String jsonStr;
    /**
     * Set from the "str" argument in onViewCreated. The listener's parameter of the same name
     * hides this field inside onResponse.
     */
    JSONObject jobj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // planId comes from the "bidIdPlan" argument and is read only when the view is first
        // inflated.
        if (view == null) {
            planId = getArguments().getString("bidIdPlan");
            // Later calls reuse the cached view after detaching it from its old parent, since a
            // view with a parent cannot be added to another container.
            view = inflater.inflate(R.layout.fragment_project_infor, null);
            mPull = (PullToRefreshListView) view.findViewById(R.id.lv_infor);
            mListView = getListView(mPull);
            mPull.setPullRefreshEnabled(false);
            View headView = inflater.inflate(R.layout.fragment_project_infor_head, null);
            // Of the fragments sharing this header layout, only this one sets the risk text
            // visible.
            TextView tv_risk = (TextView) headView.findViewById(R.id.tv_risk);
            tv_risk.setVisibility(View.VISIBLE);
            mListView.addHeaderView(headView);
            infoAdapter = new IntroductionListAdapter(getActivity(), mList);
            // A divider height of 0 removes row separators, whereas the other fragments here draw
            // a divider color.
            mListView.setDividerHeight(0);
            mListView.setAdapter(infoAdapter);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // When scrolling stops, the window pans for the soft keyboard instead of
                        // resizing.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    protected void init() {
        super.init();
        // The queue must be set before initData, which adds the request to it.
        requen = BaseApplication.getInstance().getRequestQueue();
        initData();
    }

    private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                // -1 from getError counts as success; otherwise the server's message is shown as a
                // toast. A missing "list" gives an empty string from optString, so the list is
                // emptied and the adapter notified.
                if (JSONManager.getError(jobj) == -1) {
                    mList.clear();
                    if (!TextUtils.isEmpty(jobj.optString("list"))) {
                        JSONArray jsonArray = jobj.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into JSON text and parsed by fastjson
                            // into an IntroductioBean.
                            IntroductioBean item = JSON.parseObject(jsonArray.get(i).toString(),
                                    IntroductioBean.class);
                            mList.add(item);
                        }
                    }
                    infoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A parse failure is printed, and the adapter is not notified for that response.
                e.printStackTrace();
            }
        }
    };
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Volley errors go to DataHandler.errorHandler together with fa.
            DataHandler.errorHandler(fa, error);
        }
    };

    private void initData() {
        // The value sent as "planBidId" is the bidId field, which only onViewCreated assigns. The
        // request is a GET, since the body is null, and each attempt has a 30-second timeout with
        // Volley's default retries and backoff.
        paraMap = DataHandler.getNewParameters("258");
        paraMap.put("planBidId", bidId);
        JsonObjectRequest request = new JsonObjectRequest(
                DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);
    }

    /**
     * The keys "str", "title_name" and "bidId" must match what onViewCreated reads.
     */
    public static ProjectIntroductionFragment newInstance(String str, String title_name, String bidId) {
        ProjectIntroductionFragment invest = new ProjectIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("str", str);
        args.putString("title_name", title_name);
        args.putString("bidId", bidId);
        invest.setArguments(args);
        return invest;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The queue is fetched here as well as in init, so either path leaves requen set.
        requen = BaseApplication.getInstance().getRequestQueue();
        jsonStr = getArguments().getString("str");
        title_name = getArguments().getString("title_name");
        bidId = getArguments().getString("bidId");
        // jobj is parsed here from the "str" argument through JSONManager.getJSONObject.
        jobj = JSONManager.getJSONObject(jsonStr);
    }
}
