/*
 * Loads a list of IntroductioBean rows with request code "259" and shows them below the shared
 * header, with a divider color between rows and no tap handling. onViewCreated reads planId and
 * productid from the arguments, and init obtains the request queue and sends a request keyed by
 * planId. initData reads requen and planId, so both must hold values when init runs. The response
 * listener clears and refills mList, which the adapter was built over, and then notifies it.
 */
package com.zentatix.fragment.details;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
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

public class ProjectProblemFragment extends BaseFragment {

    /**
     * Holds the inflated root view, so later onCreateView calls return it instead of inflating
     * again.
     */
    private View view;
    private ListView mListView;
    private PullToRefreshListView mPull;

    private IntroductionListAdapter infoAdapter;
    private List<IntroductioBean> mList = new ArrayList<>();
    private RequestQueue requen;
    private Map<String, String> paraMap;

    private String jsonStr;
    private String title_name;
    private String planId;
    private String productid;
    /**
     * The listener's parameter named jobj hides this field inside onResponse.
     */
    JSONObject jobj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view is detached from its old parent first, because a view that still has a
        // parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_project_infor, null);
            mPull = (PullToRefreshListView) view.findViewById(R.id.lv_infor);
            mListView = getListView(mPull);
            // Pull-to-refresh is disabled, so rows arrive only from the request sent by init.
            mPull.setPullRefreshEnabled(false);
            View headView = inflater.inflate(R.layout.fragment_project_infor_head, null);
            mListView.addHeaderView(headView);
            infoAdapter = new IntroductionListAdapter(getActivity(), mList);
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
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
        // requen must be set before initData adds the request to it.
        requen = BaseApplication.getInstance().getRequestQueue();
        initData();
    }

    private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                // -1 from getError counts as success; any other value shows the server's message
                // as a toast and keeps the current rows.
                if (JSONManager.getError(jobj) == -1) {
                    mList.clear();
                    // optString gives an empty string for a missing "list", so no rows are added,
                    // but the adapter is still notified and the old rows disappear.
                    if (!TextUtils.isEmpty(jobj.optString("list"))) {
                        JSONArray jsonArray = jobj.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed by
                            // fastjson into an IntroductioBean.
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
                // After a parse exception is printed, notifyDataSetChanged is skipped for that
                // response.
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
        // "planBidId" takes planId, which onViewCreated reads from the arguments. The request is a
        // GET, since the body is null, and each attempt may take 30 seconds, with Volley's default
        // retry count and backoff multiplier.
        paraMap = DataHandler.getNewParameters("259");
        paraMap.put("planBidId", planId);
        JsonObjectRequest request = new JsonObjectRequest(
                DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);
    }

    /**
     * The keys "planId" and "productid" must match those read in onViewCreated. Note there is no
     * underscore here, unlike ProjectInfoFragment's "product_id".
     */
    public static ProjectProblemFragment newInstance(String planId, String productid) {
        ProjectProblemFragment invest = new ProjectProblemFragment();
        Bundle args = new Bundle();
        args.putString("planId", planId);
        args.putString("productid", productid);
        invest.setArguments(args);
        return invest;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The queue is taken here as well, so requen is set whichever of init or this method runs
        // first.
        requen = BaseApplication.getInstance().getRequestQueue();
        planId = getArguments().getString("planId");
        productid = getArguments().getString("productid");
    }
}
