/*
 * Lists the users the current user follows. When the screen is started with ACTION_PICK, a tap
 * returns that user's attention_user_name as the "choose" extra with RESULT_OK. onCreate turns off
 * both pull refresh and scroll loading, attaches the adapter and empty view, creates a Volley
 * queue and sends one request. The handler appends the "list" array only when totalNum is above
 * zero. onDestroy stops the queue.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zentatix.R;
import com.zentatix.adapter.FocusedUserListAdapter;
import com.zentatix.engine.ComAsk;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Myfocused;
import com.zentatix.manager.DeviceManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的用户
 * **/
public class MyfocusedActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView pulist;
	private FocusedUserListAdapter fua;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, R.string.gzyh, true, 0,
				R.string.tv_back, 0);
        pulist = (PullToRefreshListView)findViewById(R.id.pull_list);
        // With both refresh modes off, the list loads once for each creation of the activity.
        pulist.setPullRefreshEnabled(false);
        pulist.setScrollLoadEnabled(false);
        ListView lv =  pulist.getRefreshableView();
        lv.setDivider(this.getResources().getDrawable(R.color.app_bg));
        // Converts 3 density-independent units to pixels; for example, a density of 2.0 gives a
        // 6-pixel divider.
        lv.setDividerHeight((int)(DeviceManager.getDensity(this)*3));
        lv.setSelector(this.getResources().getDrawable(R.drawable.selector_lv_item));
        fua = new FocusedUserListAdapter(this,new ArrayList<Myfocused>());
        lv.setAdapter(fua);
        lv.setOnItemClickListener(this);
        // The empty view shows while the adapter has no rows, which is also the case after a reply
        // whose totalNum is zero.
        lv.setEmptyView(findViewById(R.id.empty));
       requen = Volley.newRequestQueue(this);
	   requestData();
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}

  int page=1;
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("67");
		mp.put("id", ""+ComAsk.getUser(this).getId());
		// The reply is delivered to handler, which runs on the main thread because it was created
		// there.
		DataHandler.sendTrueRequest(requen, mp, this, handler,true);
	}
	private RequestQueue requen ;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			try {
				// A total of zero leaves the adapter untouched; JSON errors are only logged.
				if (response.getInt("totalNum") > 0) {
					fua.addAll(JSON.parseArray(response.getJSONArray("list").toString(), Myfocused.class));
					fua.notifyDataSetChanged();
					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside ACTION_PICK, a tap has no effect.
		if(Intent.ACTION_PICK.equals(getIntent().getAction())){
			Intent it = new Intent();
			it.putExtra("choose", fua.getItem(position).getAttention_user_name());
		    setResult(Activity.RESULT_OK, it);
		    finish();
		}
		
	}

}
