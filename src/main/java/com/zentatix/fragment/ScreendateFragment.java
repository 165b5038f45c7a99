/*
 * Side-panel filter: on activity creation it requests option list 162, and the handler builds a
 * ScreenAdapter from three fixed string-array groups plus the returned products as loan types. A
 * child click marks an option through the adapter, the clear button resets the marks, and the OK
 * button passes the adapter's selection to the registered ScreenListener and slides the menu back
 * to the content. LoadStatusBox shows the loading, failure or success state, and clicking it sends
 * the request again.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.ScreenAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.LoanType;
import com.zentatix.slidingmenu.lib.ui.SlidingActivity;
import com.zentatix.view.LoadStatusBox;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借款标列表的筛选侧栏（与 ScreenFragment 同一布局），四组条件：年利率、借款金额、借款期限、借款类型
 * （OPT 162 的 products）；确定时回调 onScreen(checks)，checks 依次为 apr、amount、loanSchedule、loanType
 */
public class ScreendateFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {
    private ScreenAdapter screenAdapter;
    private ExpandableListView exlist;
    private LoadStatusBox loadBox;
    /**
     * Set from outside through setOnScreentListener; if it stays null, OK only closes the menu.
     */
    private ScreenFragment.ScreenListener screenListener;

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 200 is the code treated as success. Any other code, or a detached fragment, shows
            // the failure state and leaves any previous adapter in place.
            if (msg.what != 200 || getActivity() == null) {
                loadBox.failed();
                return;
            }
            // Missing products are parsed as an empty array, so the loan-type group is empty while
            // the three fixed groups still appear.
            JSONArray products = ((JSONObject) msg.obj).optJSONArray("products");
            // A new adapter is built for each successful response, so a reload drops the earlier
            // selections.
            screenAdapter = new ScreenAdapter(getActivity(), R.array.screen_bid,
                    new int[]{R.array.interest_rate, R.array.principal, R.array.loan_schedule},
                    JSON.parseArray(products == null ? "[]" : products.toString(), LoanType.class));
            exlist.setAdapter(screenAdapter);
            loadBox.success();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sliding_screen, container, false);
        loadBox = (LoadStatusBox) v.findViewById(R.id.loadStatusBox);
        // A click on the status box falls to the default branch of onClick and sends the request
        // again.
        loadBox.setOnClickListener(this);
        exlist = (ExpandableListView) v.findViewById(R.id.exlist);
        exlist.setOnChildClickListener(this);
        v.findViewById(R.id.bn_clear).setOnClickListener(this);
        v.findViewById(R.id.bn_ok).setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested after the activity exists, because both the request and the handler use
        // getActivity.
        request();
    }

    private void request() {
        // The box shows loading first; the handler later switches it to success or failure.
        loadBox.loading();
        DataHandler.sendSilenceRequest(BaseApplication.getInstance().getRequestQueue(),
                DataHandler.getNewParameters("162"), getActivity(), handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_ok:
                // OK is ignored until the options have loaded.
                if (screenAdapter == null) {
                    return;
                }
                if (screenListener != null) {
                    screenListener.onScreen(screenAdapter.getSelected());
                }
                // The panel closes only when the host is a SlidingActivity; otherwise it stays
                // open.
                if (getActivity() instanceof SlidingActivity) {
                    ((SlidingActivity) getActivity()).getSlidingMenu().showContent();
                }
                break;
            case R.id.bn_clear:
                // Clear does nothing before the options have loaded.
                if (screenAdapter != null) {
                    screenAdapter.resetChecks();
                    screenAdapter.notifyDataSetChanged();
                }
                break;
            // Only the status box reaches this branch, since it is the only other view given this
            // listener.
            default:
                request();
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
        // Marks the option through the adapter, redraws, and returns true to consume the click.
        screenAdapter.setSelection(group, child);
        screenAdapter.notifyDataSetChanged();
        return true;
    }

    public void setOnScreentListener(ScreenFragment.ScreenListener lis) {
        screenListener = lis;
    }
}
