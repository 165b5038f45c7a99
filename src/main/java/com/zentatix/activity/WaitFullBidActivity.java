/*
 * Loads a paged list of WaitFullBidData for the current user with Volley and shows it in a
 * pull-to-refresh XListView; tapping a row opens BidDetailsCommonActivity with that row's bid id.
 * init builds the request parameters and asks for page 1. Refresh replaces the rows and resets
 * currPage to 1, while load-more asks for currPage + 1 and advances the counter only when the
 * server reports success with rows. Both responses pass through dataHandler, which handles error
 * codes and appends the parsed rows.
 */
package com.zentatix.activity;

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
import com.zentatix.adapter.WaitFullBidAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.WaitFullBidData;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitFullBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private String TAG = "WaitFullBidActivity";
	private RequestQueue requen;
	private Map<String, String> paraMap;

	/**
	 * Last page loaded; load-more requests the page after it.
	 */
	private int currPage = 1;

	private XListView mListView;
	private List<WaitFullBidData> mData;
	private WaitFullBidAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_waitfullbid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.waitFull_bid_title, true,
				0, R.string.tv_back, 0);
	}

	/**
	 * paraMap, requen and mListView must be set before setRequest runs, since the request and its
	 * error listener use all three.
	 */
	protected void init() {
		super.init();
		paraMap = DataHandler.getNewParameters("41");
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<WaitFullBidData>();
		mAdapter = new WaitFullBidAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_waitfullbid_list);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until dataHandler sees a totalNum of at least 18.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		setRequest(1, refreshListen);
	}

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject arg0) {
			// An error of -1 means success. currPage only advances on success with totalNum > 0,
			// so a failed or empty load-more asks for the same page next time.
			if (JSONManager.getError(arg0) == -1
					&& JSONManager.getInt(arg0, "totalNum") > 0)
				currPage++;
			dataHandler(arg0);
			mListView.stopLoadMore();

		}

	};

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject arg0) {
			Log.i(TAG, arg0.toString());
			// Old rows are cleared only on success and before dataHandler appends, so a refresh
			// replaces the list; on failure the old rows stay.
			if (JSONManager.getError(arg0) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于："
						+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(arg0);
			mListView.stopRefresh();
		}

	};

	/**
	 * paraMap is shared by all requests; each call overwrites currPage and the user id. The error
	 * listener from DataHandler.getEor gets the list view.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		paraMap.put("currPage", ""+currPage);
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),
				null, listener, DataHandler.getEor(
						WaitFullBidActivity.this, mListView));
		requen.add(request);
	}

	private void dataHandler(JSONObject jobj) {
		// -2 shows the login-expired dialog, any other code but -1 toasts the server message, and
		// only -1 reaches parsing.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(WaitFullBidActivity.this,
					JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else {
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
				try {
					jobj.getJSONArray("list").length();
					JSONArray jArr = jobj.getJSONArray("list");
					// Each element is parsed by fastjson into WaitFullBidData and appended; if a
					// JSONException is thrown, rows added before it remain.
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								WaitFullBidData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			// A totalNum of 0 toasts the empty-list message.
			if (totalNum == 0) {
				Toast.makeText(this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG)
						.show();
			}
			// Nothing shown turns load-more off again, so once on it stays on for this screen.
			if (totalNum >= 18) {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// The id argument, not pos, indexes mData, so the adapter's getItemId must return the
		// row's index in mData.
		p.put("borrowId", mData.get((int) id).getBid_id());
		UIManager.switcher(WaitFullBidActivity.this,
				BidDetailsCommonActivity.class, p);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatching, so pending requests are not processed after the
		// screen is gone.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}

}
