/*
 * Shows a list of partners fetched by one request; tapping a row opens ProJectWebViewActivity with
 * that partner's url. initData creates the list, the adapter and the Volley queue, then sends the
 * request only when the device is online. The success listener fills listPartner from the reply
 * and only then attaches the adapter. The click listener in findViews indexes the same
 * listPartner, so row positions match its entries.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.adapter.PartnerAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Partner;
import com.zentatix.manager.L;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerActivity extends BaseActivity {
	ListView mListView;
	PartnerAdapter mAdapter;
	List<Map<String, Object>> mData;
	private LinkedList<Partner> listPartner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_partner);
		super.onCreate(savedInstanceState);
		 TitleManager.showTitle(this, null, R.string.artner_title, true, 0, R.string.tv_back, 0);
		initData();
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		mListView = (ListView) findViewById(R.id.lv_partner);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it= new Intent(PartnerActivity.this,ProJectWebViewActivity.class);
				it.putExtra("url",listPartner.get(position).getUrl());
				startActivity(it);
			}
		});
	}
	
	void initData(){
		// Shared by the adapter and the click listener, so the adapter reads this list instead of
		// a copy.
		listPartner = new LinkedList<>();
		mAdapter = new PartnerAdapter(this, listPartner);

		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters("126");
		DOMAIN= DataHandler.DOMAIN;
		//判断是否联网
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		}else{//发送请求
			JsonObjectRequest request =new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
			requen.add(request);
		}
	}
	
	private RequestQueue requen;
	private Map<String, String> paraMap;
	private String DOMAIN;
	
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("合作伙伴---"+response.toString());
			try {
				if (response.getInt("error") == -1) {
					// The loop runs "totle" times over "list". If the array has fewer entries, the
					// exception is caught and the rows read so far are shown with a message.
					int size = response.getInt("totle");
					if(size>0){
						JSONArray jary = response.getJSONArray("list");
						for(int i=0;i<size;i++){
							JSONObject obj = jary.getJSONObject(i);
							Partner pa = JSON.parseObject(jary.getJSONObject(i).toString(),Partner.class);
							String pa_name = obj.getString("name");
							String pa_description = obj.getString("description");
							String pa_image_filename =obj.getString("image_filename");
							pa.setPa_name(pa_name);
							pa.setPa_description(pa_description);
							// The image filename from the reply is prefixed with
							// DataHandler.DOMAIN to form the full image address.
							pa.setPa_image_filename(DOMAIN+pa_image_filename);
							listPartner.add(pa);
						}
						// The adapter is attached after all rows are added, so no change
						// notification is needed.
						mListView.setAdapter(mAdapter);
					}else{
						// A zero total goes through errListen, which only logs, and then shows a
						// "no content" toast.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PartnerActivity.this, "暂无内容");
					}
				}else{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After a parse failure, the adapter is still attached, showing whatever rows were
				// added before the exception.
				mListView.setAdapter(mAdapter);
				ToastManager.show(PartnerActivity.this, "数据解析出错");
			}

		}
	};
	
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures are only logged; the user sees no message for a network error.
			L.d("activityHHH", "error: " + error.getMessage());
		}

	};

	@Override
	protected void onDestroy() {
		// Stops the queue so that no replies are delivered after the activity is gone.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
