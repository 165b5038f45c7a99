/*
 * Shows a list of records the server returns for one period and product, and opens a detail screen
 * when a row is tapped. newInstance stores the period and product id as arguments, and
 * onViewCreated reads them back, takes the application's request queue and sends one request built
 * from code "257". The response listener clears and refills mList, the list the adapter was built
 * over, and then notifies the adapter. The root view is inflated once and reused on later
 * onCreateView calls. Tapped positions are shifted by one for the header, and the row's product id
 * picks which activity opens.
 */
package com.zentatix.fragment.details;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.fragment.BaseFragment;
import com.zentatix.fragment.details.adapter.ProjectInfoAdapter;
import com.zentatix.fragment.details.bean.ProjectInfoBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Holds the inflated root view; once set, onCreateView reuses it instead of inflating again.
     */
    private View view;
    private ListView mListView;
    private PullToRefreshListView mPull;

    private ProjectInfoAdapter infoAdapter;
    private Map<String, Object> mData;
    /**
     * The adapter is built over this list, and the listener clears and refills this same instance
     * rather than replacing it.
     */
    private List<ProjectInfoBean> mList = new ArrayList<>();
    private RequestQueue requen;
    private Map<String, String> paraMap;

    private String period;
    private String productId;
    private String jsonStr;
    private String planId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls detach the cached view from its old parent, because a view that still has a
        // parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_project_infor, null);
            mPull = (PullToRefreshListView) view.findViewById(R.id.lv_infor);
            mListView = getListView(mPull);
            // Pull-to-refresh is off, so rows come only from the request sent in onViewCreated.
            mPull.setPullRefreshEnabled(false);
            View headView = inflater.inflate(R.layout.fragment_project_infor_head, null);
            // The header takes list position 0, which is why onItemClick subtracts one before
            // indexing mList.
            mListView.addHeaderView(headView);
            infoAdapter = new ProjectInfoAdapter(getActivity(), mList);
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mListView.setAdapter(infoAdapter);
            mListView.setOnItemClickListener(this);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // When scrolling stops, the window is set to pan for the soft keyboard instead
                    // of resizing.
                    if (scrollState == SCROLL_STATE_IDLE) {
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
    }

    /**
     * A getError result of -1 counts as success; any other result shows the server's message as a
     * toast and leaves the list as it was. Any exception during parsing is caught and printed, and
     * notifyDataSetChanged is then not reached.
     */
    private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            try {
                if (JSONManager.getError(jobj) == -1) {
                    mList.clear();
                    // optString returns an empty string when "list" is absent, so the loop is
                    // skipped and the adapter is still notified, leaving an empty list.
                    if (!TextUtils.isEmpty(jobj.optString("list"))) {
                        JSONArray jsonArray = jobj.optJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed by
                            // fastjson into a bean.
                            ProjectInfoBean item = JSON.parseObject(jsonArray.get(i).toString(),
                                    ProjectInfoBean.class);
                            mList.add(item);
                        }
                    }
                    infoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Network failures such as timeouts or HTTP errors are handed to DataHandler.errorHandler
     * together with fa.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
        }
    };

    /**
     * With a null body, JsonObjectRequest sends a GET to the URL built from the parameter map.
     * Each attempt may take up to 30 seconds, with Volley's default retry count and backoff
     * multiplier.
     */
    private void initData() {
        paraMap = DataHandler.getNewParameters("257");
        paraMap.put("period", period);
        paraMap.put("productId", productId);
        JsonObjectRequest request = new JsonObjectRequest(
                DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the response to listener or errListen on the main thread.
        requen.add(request);
    }

    /**
     * The keys "period" and "product_id" must match the ones onViewCreated reads. Arguments are
     * kept when the system recreates the fragment.
     */
    public static ProjectInfoFragment newInstance(String period, String product_id) {
        ProjectInfoFragment invest = new ProjectInfoFragment();
        Bundle args = new Bundle();
        args.putString("period", period);
        args.putString("product_id", product_id);
        invest.setArguments(args);
        return invest;
    }

    /**
     * Runs each time a view is created, so the request is sent again even when the cached view is
     * reused.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requen = BaseApplication.getInstance().getRequestQueue();
        // getArguments returns null if the fragment was not created through newInstance or given
        // arguments another way.
        period = getArguments().getString("period");
        productId = getArguments().getString("product_id");
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if (position < 1) {
            return;
        }
        String borrowId = mList.get(position - 1).getId();
        // This local productId hides the field of the same name, so the row's value is the one
        // used below.
        String productId = mList.get(position - 1).getProductId();
        Map<String, Object> map = new HashMap<>();
        map.put("borrowId", borrowId);
        map.put("product_id", productId);
        if (productId.equals("1") || productId.equals("2")) {
            UIManager.switcher(fa, BidDetailsExpenseActivity.class, map);
        } else {
            UIManager.switcher(fa, BidDetailsCommonActivity.class, map);
        }
    }
}
