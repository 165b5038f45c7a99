/*
 * Lists the user's investment records page by page from interface "40" in an XListView.
 * Pull-to-refresh reloads page 1 and pull-up loads the next page. Both paths go through
 * setRequest, and their listeners adjust currPage and the shared mData list before dataHandler
 * appends the new rows and refreshes the adapter. Tapping a row opens BidDetailsCommonActivity for
 * that record's bid id. The activity owns its own Volley queue and stops it in onDestroy.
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
import com.zentatix.adapter.RecordBidAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BidRecordsData;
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

/**
 * 投资记录
 */
public class BidRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private String TAG = "BidRecordsActivity";

	/**
	 * Last page loaded successfully; a refresh resets it to 1, and each successful load-more that
	 * reports records raises it by one.
	 */
	private int currPage = 1;
	private Map<String, String> paraMap;
	private RequestQueue requen;

	private XListView mListView; // listview，用于显示数据
	private List<BidRecordsData> mData;
	private RecordBidAdapter mAdapter;

	/**
	 * 刚进入时刷新页面的请求及listener
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			if (JSONManager.getError(jobj) == -1) {
				// Clearing happens only on success, so a failed refresh keeps the rows already
				// shown.
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mListView.stopRefresh();
		}
	};

	/**
	 * 上拉加载时刷新页面的请求及listener
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				if (JSONManager.getInt(jobj, "totalNum") > 0) {
					// Example: with currPage 1, onLoadMore asks for page 2. A success reporting
					// totalNum 40 moves currPage to 2, while a failure leaves it at 1, so the next
					// pull asks for page 2 again.
					currPage++;// 当前页页码加一
				}
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_bill);
		TitleManager.showTitle(this, null, R.string.records_bill_title, true, 0, R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mListView = (XListView) findViewById(R.id.lv_records_bill);
		paraMap = DataHandler.getNewParameters("40");
		// The queue is private to this activity, so onDestroy can stop it without affecting other
		// screens.
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<BidRecordsData>();
		mAdapter = new RecordBidAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		// 设置可以没有上拉刷新
		mListView.setPullLoadEnable(false);
		// 下拉刷新与上拉加载的回调
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(this);

		// 刚开始设置显示为第一页,加载记录
		setRequest(1, refreshListen);
	}

	/**
	 * @param page
	 *            :请求的数据页码
	 * @param listen
	 *            :请求返回后处理数据的listener
	 */
	private void setRequest(int page, Response.Listener<JSONObject> listen) {
		// paraMap is reused across requests; these puts overwrite the page and user id left by the
		// previous call.
		paraMap.put("currPage", "" + page);
		paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listen,
				DataHandler.getEor(this));
		requen.add(request);
	}

	/**
	 * 针对服务器返回负数报错，设定了具体错误信息
	 * 
	 * @param jobj
	 */
	private void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			int totalNum = JSONManager.getInt(jobj, "totalNum");
			// Rows are appended in list order; a JSONException partway through keeps the rows
			// parsed before it.
			if (JSONManager.getError(jobj) == -1 && totalNum > 0) {

				try {
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(), BidRecordsData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			if(totalNum == 0){
				Toast.makeText(BidRecordsActivity.this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
			}
			// Pull-up loading starts disabled and is switched on once totalNum reaches 18; nothing
			// here switches it off again.
			if (totalNum >= 18) {
				// 设置可以上拉刷新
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// The record is found by casting the row id to int, so the adapter's ids must be positions
		// in mData.
		p.put("borrowId", mData.get((int)id).getBid_id());
		UIManager.switcher(this, BidDetailsCommonActivity.class,p);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
