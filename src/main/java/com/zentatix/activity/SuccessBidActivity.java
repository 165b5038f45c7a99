/*
 * Lists the user's loan entries, fetched page by page with request 93, in a pull-to-refresh
 * XListView, and opens an entry's details on tap. initData builds one parameter map holding the
 * user id and currPage, which onRefresh and onLoadMore update and resend. Every reply goes to
 * successLisen, which clears the list on page 1 and appends otherwise. The page field moves ahead
 * before a load and back when a load returns no rows or fails, so the next pull asks for that page
 * again. The Volley queue belongs to this screen and is stopped in onDestroy.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.SuccessBidAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.SuccessBid;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;
import com.zentatix.manager.Utils;
import com.zentatix.view.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuccessBidActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private final static  int SERVICE_ERR = 0x01; //服务端错误
	protected static final int REFRESH_LIST = 0;
	private XListView mListView;
	private SuccessBidAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; adding items here changes what the adapter shows.
	 */
	private LinkedList<SuccessBid> listSuccessBid;
	private Map<String, String> SuccessBiddMap;
	private String DOMAIN;
	private RequestQueue requen;
	List<Map<String, Object>> data;
    /**
     * Number of the page last requested; starts at 1.
     */
    private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_bid);
		
		TitleManager.showTitle(this, null, R.string.success_borrow_title, true, 0, R.string.tv_back, 0);
        
		initView(); //初始化布局
		
		initData(); //初始化数据
	}
  
	void initView() {
		
		mListView = (XListView) findViewById(R.id.lv_pay_bid);
		
		mListView.setOnItemClickListener(this);

		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);//默认刷新

	}
	
	//初始化数据
	void initData()
	{
		DOMAIN = DataHandler.DOMAIN;

		listSuccessBid = new LinkedList<SuccessBid>();
		
		mAdapter = new SuccessBidAdapter(this, listSuccessBid);

		requen = Volley.newRequestQueue(this); //Volley队列
		
		SuccessBiddMap = DataHandler.getNewParameters("93");//已完成的借款
        SuccessBiddMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId()); 
        SuccessBiddMap.put("currPage", page+"");
        // Without a network no request is sent and the list stays empty. The parameter map is
        // already built, so a later refresh can still send it.
        if (!DataHandler.isNetworkConnected(this)){
        	ToastManager.show(this, "无法连接到网络");
        	return;
        }else{
        	JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(SuccessBiddMap), null, successLisen, errListen);
    		requen.add(request);
        }
        
	}
	/**
	 * Serves as the main-thread timer for the delayed runnables below.
	 */
	Handler hd = new Handler()
	{ //处理数据消息
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case SERVICE_ERR: //服务端错误

					break;

				case REFRESH_LIST: //刷新消息列表

					break;
			}
		};

	};
	
	//======================================================response====================================================//
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>(){ //成功回调

		@Override
		public void onResponse(JSONObject response)
		{
			L.v("已成功的借款---93"+response.toString());
			
			try
			{
				if (response.getInt("error") == -1) //请求成功
				{
					// Page 1 is a fresh load, so earlier rows are cleared; later pages append.
					if (page==1) {
						listSuccessBid.clear();
						mAdapter.notifyDataSetChanged();
					}
					JSONArray jary = response.getJSONArray("page");
				
					if(jary.length() > 0)
					{
						for(int i=0; i<jary.length(); i++)
						{ //解析list时间
							JSONObject obj = (JSONObject) jary.getJSONObject(i);

							// fastjson fills the entity first, then fields are set again from the
							// raw object. The image name becomes a full URL, the period gains a 期
							// suffix, and the repay time comes from the nested
							// last_repay_time.time. A missing key throws and lands in the catch
							// below.
							SuccessBid successBid = JSON.parseObject(jary.getJSONObject(i).toString(), SuccessBid.class);
							String title  = obj.getString("title");
							String small_image_filename = obj.getString("small_image_filename");
							Double amount  = obj.getDouble("amount");
							String period  = obj.getString("period");
							String period_unit  = obj.getString("period_unit");
							String id  = obj.getString("id");
							String apr = obj.getString("apr");
							long repay_time  = jary.getJSONObject(i).getJSONObject("last_repay_time").getLong("time");
							
							successBid.setTitle(title);
							successBid.setId(id);
							successBid.setSmall_image_filename(Utils.getImageUrl(small_image_filename));
							successBid.setRepay_time(repay_time);
							successBid.setPeriod(period+"期");
							successBid.setAmount(amount);
							successBid.setPeriod_unit(period_unit);
							successBid.setApr(apr);

							listSuccessBid.add(successBid);

						}
						// setAdapter runs again after every page, re-binding the same adapter to
						// the grown list.
						mListView.setAdapter(mAdapter);
					} else {
						
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(SuccessBidActivity.this, "暂无内容");

						// An empty page undoes the increment: asking for page 3 and getting no
						// rows leaves page at 2, and an empty first page leaves 0 until a refresh
						// resets it. Load-more stays disabled until onRefresh enables it again.
						page=page-1;
						mListView.setPullLoadEnable(false);
					}	

				}
				else if(response.getInt("error") == -2)
				{ //未登录
					// Error -2 shows the expired-login dialog.
					UIManager.getLoginDialog(SuccessBidActivity.this, R.string.please_login_expired);
				}
				else //异常
				{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(SuccessBidActivity.this, response.getString("msg"));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// On a parse failure the adapter is still bound, so any rows added before the
				// failure show.
				mListView.setAdapter(mAdapter);
				ToastManager.show(SuccessBidActivity.this, "请求出现错误");
			}
		}
	};
	
	private Response.ErrorListener errListen = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	//======================================================response====================================================//
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		// The row position is shifted down by one before indexing listSuccessBid, so row 1 opens
		// the first entry.
		String id = listSuccessBid.get(position-1).getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", id+"");
		map.put("page_type", 3);
		UIManager.switcher(this, BidDetailsCommonActivity.class, map);
	}
	
	@Override
	public void onRefresh() {
		// Always restarts at page 1 and re-enables load-more; the indicators stop one second later
		// whether or not the reply has come.
		page=1;
		SuccessBiddMap.put("currPage", page+"");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(SuccessBiddMap), null, successLisen, errListen);
		requen.add(request);
		refreshXlistView();//刷新成功
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);//上拉刷新
	}

	@Override
	public void onLoadMore() {
		 page = page + 1;
		 SuccessBiddMap.put("currPage", page+"");
		 // The increment happens now, but the request is built a second later from the shared map,
		 // so it uses whatever currPage holds then. On failure the page steps back only if nothing
		 // changed it in the meantime. Page 2 becomes 3 and a failed load puts it back to 2,
		 // unless a refresh has already reset it to 1.
		 final int loadPage = page;
		 hd.postDelayed(new Runnable() { // 更新数据
			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(SuccessBiddMap), null, successLisen, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errListen.onErrorResponse(error);
						if (page == loadPage) {
							page = loadPage - 1;
						}
					}
				});
				requen.add(request);
				mAdapter.notifyDataSetChanged();
				mListView.stopLoadMore(); // 停止底部加载
			}
		}, 1000);
		
	}
	private void refreshXlistView() {
		hd.postDelayed(new Runnable() { // 上拉刷新完成
			@Override
			public void run() {
				mListView.stopLoadMore();// 停止底部更新
				mListView.stopRefresh();//停止上拉刷新
				mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());//设置上拉刷新时间
			}
		}, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// The queue was created by this activity, so stopping it here stops its dispatchers.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
	
}
