/*
 * Shows a paged list of debt-transfer entries fetched over Volley, and opens a confirmation screen
 * for a tapped entry. onCreateView builds the view once and reuses it. A pull-down, or the
 * fragment becoming visible, calls setRequest for page 1 with refreshListen, which replaces
 * listTransfer; a pull-up asks for currPage + 1 with loadMoreListen, which appends to it. The
 * adapter reads listTransfer directly, so each change is followed by notifyDataSetChanged. The
 * request queue is created in onActivityCreated and stopped in onDestroy; errListen handles
 * network failures and error codes from the refresh path.
 */
package com.zentatix.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.activity.TransferComfirmActivity;
import com.zentatix.adapter.TransferAdapter1;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.DebtRight;
import com.zentatix.manager.L;
import com.zentatix.pulltorefresh.PullToRefreshBase;
import com.zentatix.pulltorefresh.PullToRefreshListView;
import com.zentatix.slidingmenu.lib.SlidingMenu;
import com.zentatix.slidingmenu.lib.ui.SlidingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 债权转让列表
 */
public class TransferListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Root view inflated once and kept across onCreateView calls, so the list and its rows survive
     * the view being recreated.
     */
    private View view;
    /**
     * Formats the time of the last successful refresh, as month-day hour:minute, for the pull
     * header label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Last page successfully loaded. A refresh resets it to 1, and a load-more response advances
     * it only when rows arrive, so the next pull-up asks for currPage + 1.
     */
    private int currPage = 1;
    private RequestQueue requen;
    /**
     * Parameters of the most recent request; setRequest replaces the map on each call, and the
     * filter callback in showScreenSlidingMenu writes into it.
     */
    private Map<String, String> paraMap;
    /**
     * Empty-state view, shown when a refresh reports totalNum of 0 and hidden when rows arrive.
     */
    private RelativeLayout rr_text;
    /**
     * Static flag that onResume clears; being static, it is shared by all instances of this
     * fragment.
     */
    public static boolean isRefresh = false;
    /**
     * Rows backing transferAdapter1; the adapter holds this same list, so it is changed in place
     * rather than reassigned.
     */
    private LinkedList<DebtRight> listTransfer;
    /**
     * Entries flagged by isIs_quality_debt, collected by pickTalent.
     */
    private LinkedList<DebtRight> talentDebt;
    /**
     * Copy of the full list, saved by pickTalent before listTransfer is narrowed; cleared on
     * refresh.
     */
    private List<DebtRight> listTemp;
    /**
     * When true, pickTalent rebuilds talentDebt from listTransfer; it is set in onActivityCreated
     * and cleared after one rebuild.
     */
    private boolean expire;
    private SlidingMenu sm;
    private PullToRefreshListView mTransferPullRefresh;
    private ListView mTransferListView;
    private TransferAdapter1 transferAdapter1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates and wires up only on the first call. Later calls detach the cached view from
        // its old parent, because a view that still has a parent cannot be added again.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_transfer1, null);
            mTransferPullRefresh = (PullToRefreshListView) view.findViewById(R.id.transfer_prlv);
            rr_text = (RelativeLayout) view.findViewById(R.id.rr_text);
            mTransferPullRefresh.setOnRefreshListener(this);
            // Enables the pull-up gesture that leads to onPullUpToRefresh for the next page.
            mTransferPullRefresh.setPullLoadEnabled(true);
            talentDebt = new LinkedList<>();
            listTransfer = new LinkedList<>();
            listTemp = new LinkedList<>();
            transferAdapter1 = new TransferAdapter1(fa, listTransfer);
            mTransferListView = mTransferPullRefresh.getRefreshableView();
            mTransferListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            // The divider height is given in pixels, so rows are 18 px apart.
            mTransferListView.setDividerHeight(18);
            mTransferListView.setVerticalScrollBarEnabled(false);
            mTransferListView.setAdapter(transferAdapter1);
            mTransferPullRefresh.setOnRefreshListener(this);
            mTransferListView.setOnItemClickListener(this);
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips hints that arrive before onCreateView has built the list;
        // onActivityCreated covers that case.
        if (isVisibleToUser && mTransferPullRefresh != null) {
            mTransferPullRefresh.doPullRefreshing(true, 300);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The queue is created only once per instance and released in onDestroy.
        if (requen == null) {
            requen = Volley.newRequestQueue(fa);
        }
        // Marks the quality-entry cache as stale so that pickTalent rebuilds it.
        expire = true;
        // Handles a fragment that was already visible before its views existed, when
        // setUserVisibleHint could not start the refresh.
        if (getUserVisibleHint() && mTransferPullRefresh != null) {
            mTransferPullRefresh.doPullRefreshing(true, 300);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resets the shared flag; nothing is reloaded here.
        if (isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers. setRequest needs a non-null requen, so no
        // request can be made after this.
        if (requen != null) {
            requen.stop();
            requen = null;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setRequest(1, refreshListen);
    }

    /**
     * Handles page-1 results. An error value of -1 means success: totalNum above 0 rebuilds
     * listTransfer from the list array, and otherwise both lists are cleared and rr_text is shown.
     * Any other error value is forwarded to errListen. Exceptions from missing keys or parsing are
     * caught and only printed.
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            L.v(response.toString());
            mTransferPullRefresh.onPullDownRefreshComplete();
            try {
                if (response.getInt("error") == -1) {
                    // A fresh page 1 re-enables load-more, which an earlier empty page may have
                    // turned off.
                    mTransferPullRefresh.setHasMoreData(true);
                    if (response.getInt("totalNum") > 0) {

                        rr_text.setVisibility(View.GONE);
                        listTransfer.clear();
                        listTemp.clear();
                        JSONArray jary = response.getJSONArray("list");
                        for (int i = 0; i < jary.length(); i++) {
                            DebtRight dr = JSON.parseObject(jary.getJSONObject(i).toString(), DebtRight.class);
                            // Order numbers restart at 0 with each refresh, and loadMoreListen
                            // continues them from the list size. For example, 10 new rows added
                            // after 10 existing ones get orders 10 to 19.
                            dr.setOrder(i);
                            listTransfer.add(dr);
                        }
                        // Resets paging, so the next pull-up requests page 2.
                        currPage = 1;
                        mTransferPullRefresh.onPullDownRefreshComplete();
                        transferAdapter1.notifyDataSetChanged();
                        mTransferPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date()));
                    } else {
                        listTransfer.clear();
                        listTemp.clear();
                        rr_text.setVisibility(View.VISIBLE);
                        transferAdapter1.notifyDataSetChanged();
                        mTransferPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date()));
                    }
                } else {
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a fresh parameter map holding fixed filter values plus the requested page, then
     * queues a GET JsonObjectRequest (its body is null). The parameter shadows the field, so only
     * the listeners change the field currPage. The retry policy allows one retry, and with a
     * multiplier of 1 the retry keeps the same 55 000 ms timeout.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        paraMap = DataHandler.getNewParameters("30");
        paraMap.put("apr", "0");
        paraMap.put("debtAmount", "0");
        // These filters are sent with empty values.
        paraMap.put("loanType", "");
        paraMap.put("keywords", "");
        paraMap.put("currPage", "" + currPage);
        paraMap.put("orderType", "0");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, errListen);
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1f));
        requen.add(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one loaded; currPage itself advances only in
        // loadMoreListen, once rows arrive.
        setRequest(currPage + 1, loadMoreListen);
    }

    /**
     * Appends a page. On success, an empty list array turns load-more off; otherwise rows are
     * appended with orders continuing from the current size, and currPage goes up by one. Error
     * codes or a totalNum of 0 leave the list as it is, and only JSONException is caught here.
     */
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // Ends the footer state before parsing, so it stops even when the response is
            // rejected.
            mTransferPullRefresh.onPullUpRefreshComplete();
            L.v(response.toString());
            try {
                if (response.getInt("error") == -1) {
                    if (response.getInt("totalNum") > 0) {
                        JSONArray jary = response.getJSONArray("list");
                        if (jary.length() == 0) {
                            mTransferPullRefresh.setHasMoreData(false);
                        } else {
                            currPage++;
                            int size = listTransfer.size();
                            for (int i = 0; i < jary.length(); i++) {
                                DebtRight dr = JSON.parseObject(jary.getJSONObject(i).toString(), DebtRight.class);
                                dr.setOrder(size + i);
                                listTransfer.add(dr);
                                transferAdapter1.notifyDataSetChanged();
                            }
                            transferAdapter1.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Failure handler for both request kinds. It passes the error to DataHandler.errorHandler and
     * ends both the header and the footer state, because it cannot tell which gesture started the
     * request.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            mTransferPullRefresh.onPullDownRefreshComplete();
            mTransferPullRefresh.onPullUpRefreshComplete();
            // Logs the error details only while the list has no empty view set.
            if (mTransferListView.getEmptyView() == null) {
                L.e("getMessage: " + error.getMessage() + "\r\ngetCause " + error.getCause());
            }
        }
    };

    /**
     * Uses position as an index into listTransfer, and passes the entry's id and its max price, as
     * a string, to TransferComfirmActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it = new Intent(getActivity(), TransferComfirmActivity.class);
        it.putExtra("id", listTransfer.get(position).getId());
        it.putExtra("max_price", "" + listTransfer.get(position).getMax_price());
        startActivity(it);
    }

    /**
     * Narrows listTransfer to entries with isIs_quality_debt set: the full list is copied into
     * listTemp, then replaced by talentDebt. talentDebt is rebuilt only while expire is true, and
     * reused until expire is set again. An empty listTransfer leaves everything unchanged.
     */
    private void pickTalent() {
        if (!listTransfer.isEmpty()) {
            if (expire) {
                if (!talentDebt.isEmpty()) {
                    talentDebt.clear();
                }
                for (DebtRight dr : listTransfer) {
                    if (dr.isIs_quality_debt()) {
                        talentDebt.add(dr);
                    }
                }
                expire = false;
            }
            if (!listTemp.isEmpty()) {
                listTemp.clear();
            }
            listTemp.addAll(listTransfer);
            listTransfer.clear();
            listTransfer.addAll(talentDebt);
        }
    }

    /**
     * Attaches the filter screen as the secondary menu of the host activity and makes
     * top_right_icon2 toggle it. The host must be a SlidingActivity, or the cast throws
     * ClassCastException.
     */
    private void initSlidScreen() {
        SlidingActivity sa = (SlidingActivity) fa;
        sm = sa.getSlidingMenu();
        // Sets the secondary menu layout only once, so repeated calls keep the existing container.
        if (sm.getSecondaryMenu() == null) sm.setSecondaryMenu(R.layout.fragment_container);
        showScreenSlidingMenu();
        fa.findViewById(R.id.top_right_icon2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sm.isSecondaryMenuShowing()) {
                    sm.showSecondaryMenu();
                } else {
                    sm.showContent();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Hides any fragment tagged screen and shows the one tagged TransitionScreen, creating it in
     * R.id.sliding_view on first use. Its callback copies the three chosen values into paraMap,
     * turning a loanType of 0 into an empty string, then starts a pull refresh.
     */
    private void showScreenSlidingMenu() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        Fragment ft = getFragmentManager().findFragmentByTag("screen");
        if (ft != null) trans.hide(ft);
        Fragment sf = getFragmentManager().findFragmentByTag("TransitionScreen");
        if (sf == null) {
            ScreenFragment screen = new ScreenFragment();
            screen.setOnScreentListener(new ScreenFragment.ScreenListener() {
                @Override
                public void onScreen(String[] checks) {
                    paraMap.put("apr", checks[0]);
                    paraMap.put("debtAmount", checks[1]);
                    paraMap.put("loanType", "0".equals(checks[2]) ? "" : checks[2]);
                    mTransferPullRefresh.doPullRefreshing(true, 500);
                }
            });
            trans.add(R.id.sliding_view, screen, "TransitionScreen");
        } else {
            trans.show(sf);
        }
        // A single commit applies the hide together with the add or show.
        trans.commit();
    }
}
