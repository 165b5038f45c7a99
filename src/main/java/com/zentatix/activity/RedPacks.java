/*
 * Lets the user pick one coupon for an investment. The activity reads the amount, product, period
 * and any previously chosen coupon id from the intent, and requests the user's coupons from the
 * server. The response's redbagList, avList and fvList are flattened into allList in that order,
 * tagged with flag 1, 2 and 3, and any entry whose id matches the incoming one is pre-checked. A
 * tap toggles a row as the single selection, provided the amount reaches its min_expense. Every
 * exit runs through the overridden finish, which hands the selection back.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.RedRackUserAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacks extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private LinearLayout top_left_ll;
	private ListView listView;
	private ArrayList<HashMap<String, String>> aList , fList , rList,allList;
	public RedRackUserAdapter adapter;
	private RequestQueue requen;

	private String fvId = "";
	private String avId = "";
	private String redId = "";
	private String isUserFv = "2";
	private String isUserAv = "2";
	private String isUserRed = "2";
	private String rId = "";
	private LinearLayout Ll_content;
	private LinearLayout Ll_empty;
	private String amount;
	private TextView tv_empty_tips;
	/**
	 * Value of the chosen coupon: balance for flag 1 and 3, apr for flag 2, and "0" after a
	 * deselect.
	 */
	private String rMoney = "0";
	private String flag = "";
	/**
	 * Numeric form of amount, compared with each row's min_expense to decide whether that row may
	 * be checked.
	 */
	private double numAmount;
	private String minExpense = "0";
	
	private boolean isCashRedBag = false;
	private String period;
	private String productId;
	private String periodUnit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}

		setContentView(R.layout.red_packs);

		/**设置头部**/
		TitleManager.showTitle(this, null, "使用优惠券", true,
                0, R.string.tv_back,0);
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		listView = (ListView) findViewById(R.id.list_view);
		Ll_content = (LinearLayout) findViewById(R.id.Ll_content);
		Ll_empty = (LinearLayout) findViewById(R.id.Ll_empty);
		tv_empty_tips = (TextView) findViewById(R.id.tv_empty_tips);
		
		top_left_ll.setOnClickListener(this);
		
		// getStringExtra returns null for a missing extra, so an omitted key replaces the field's
		// default with null. Unless a tap changes it, finish returns that null.
		rMoney = getIntent().getStringExtra("rMoney");
		rId = getIntent().getStringExtra("id");
		flag=getIntent().getStringExtra("flag");
		period=getIntent().getStringExtra("period");
		periodUnit=getIntent().getStringExtra("periodUnit");
		
	    // A missing or empty amount counts as 0, so only rows whose min_expense is 0 or below can
	    // be checked. A non-numeric amount makes parseDouble throw.
	    if(getIntent().getStringExtra("amount")==null||getIntent().getStringExtra("amount").equals("")){
	    	amount="0";
			numAmount=0;
			
		}else{
			amount=getIntent().getStringExtra("amount");
			numAmount=Double.parseDouble(""+amount);
		}
		productId=getIntent().getStringExtra("productId");
		/**标识是现金红包*/
		isCashRedBag = getIntent().getBooleanExtra("isCashRedBag", false);
		
		aList = new ArrayList<HashMap<String,String>>();
		fList = new ArrayList<HashMap<String,String>>();
		rList = new ArrayList<HashMap<String,String>>();
		allList = new ArrayList<HashMap<String,String>>();
		// The queue belongs to this activity and is stopped in onDestroy, so pending requests stop
		// with the screen.
		requen = Volley.newRequestQueue(this);
		listView.setDividerHeight(0);
		// The adapter is given allList itself, so filling that list and calling
		// notifyDataSetChanged is enough to show the rows.
		adapter = new RedRackUserAdapter(this,allList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		if (isCashRedBag) {
			tv_empty_tips.setText("现金红包系统自动激活，无需勾选");
		} else {
			tv_empty_tips.setText("暂无其它可用优惠券");
		}
		
		initView();
	}
	
	private void initView() {
		Map<String, String> map = DataHandler.getNewParameters("179");
		// A logged-out user sends no request, so the list stays empty.
		if (BaseApplication.getInstance().getUser_2().isLogged()) {
			map.put("id", BaseApplication.getInstance().getUser_2().getId());
			map.put("periodUnit", periodUnit);
			map.put("period", period);
			   // String concatenation turns a null productId into the text "null" rather than
			   // omitting the parameter.
			   map.put("product_id", ""+productId);
		
	        final JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null,
	                                       successQuanRespon, DataHandler.getEor(RedPacks.this));
	       
	            // Allows 55000 ms per attempt and one retry. With a multiplier of 1.0, the retry
	            // gets the same timeout.
	            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
		    requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successQuanRespon=new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
	
			try {
				// Code -1 is the path that builds the list. Any other code except -3 shows the
				// server's message as a toast, and -3 is ignored silently.
				if(JSONManager.getError(jobj)==-1){
					
					Log.e("打印新版普通标理财券...全部", jobj.toString());
					// getJSONArray throws if any of the three keys is missing. The catch then
					// skips building every list, not just the missing one.
					JSONArray redbagList =jobj.getJSONArray("redbagList");
					JSONArray avList = jobj.getJSONArray("avList");
					JSONArray fvList = jobj.getJSONArray("fvList");
					
					// Each non-empty list shows the content panel. If all three are empty, the
					// visibility set by the layout is left as it is.
					if (redbagList.length() > 0) {
						Ll_empty.setVisibility(View.GONE);
						Ll_content.setVisibility(View.VISIBLE);
						for (int i = 0; i < redbagList.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject object = redbagList.optJSONObject(i);
							map.put("id", object.optString("id", ""));
							map.put("balance", object.optString("balance", ""));
							map.put("min_expense", object.optString("min_expense", ""));
							map.put("flag", "1");
							map.put("isCheck", "false");
							// expire_time is itself parsed as JSON, and only its "time" field is
							// kept for display.
							map.put("time", JSONManager.getJSONObject(
									object.optString("expire_time")).optString(
									"time", ""));
							map.put("amount", amount);
							rList.add(map);
						}
					}
					if (avList.length() > 0) {
						Ll_empty.setVisibility(View.GONE);
						Ll_content.setVisibility(View.VISIBLE);
						for (int i = 0; i < avList.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject object = avList.optJSONObject(i);
							map.put("id", object.optString("id", ""));
							map.put("apr", object.optString("apr", ""));
							map.put("min_expense", object.optString("min_expense", ""));
							map.put("flag", "2");
							map.put("isCheck", "false");
							map.put("expire_time", "");
							map.put("product_id",object.optString("product_id"));
							map.put("time", JSONManager.getJSONObject(
									object.optString("expire_time")).optString(
									"time", ""));
							map.put("amount", amount);
							aList.add(map);
						}
					}
					if (fvList.length() > 0) {
						Ll_empty.setVisibility(View.GONE);
						Ll_content.setVisibility(View.VISIBLE);
						for (int i = 0; i < fvList.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject object = fvList.optJSONObject(i);
							map.put("id", object.optString("id", ""));
							map.put("min_expense", object.optString("min_expense", ""));
							map.put("balance", object.optString("balance", ""));
							map.put("flag", "3");
							map.put("isCheck", "false");
							map.put("expire_time", "");
							map.put("time", JSONManager.getJSONObject(
									object.optString("expire_time")).optString(
									"time", ""));
							map.put("amount", amount);
							fList.add(map);
						}
					}
				// Row positions in the ListView index allList directly, and onItemClick relies on
				// that. The order is always red packets, then the av list, then the fv list.
				allList.addAll(rList);
				allList.addAll(aList);
				allList.addAll(fList);
				for(int i=0;i<allList.size();i++){
					
						// Only rows whose id equals the id passed in are pre-checked. A null or
						// unknown rId checks nothing.
						if (allList.get(i).get("id").equals(rId)) {
							allList.get(i).put("isCheck", "true");
						}
					
				}
				adapter.notifyDataSetChanged();
			  }else if(JSONManager.getError(jobj)!=-3){
				  Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			  }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every row is revisited on each tap. Rows that have a min_expense the amount reaches are
		// checked only if they are the tapped one, otherwise unchecked. Rows whose min_expense
		// exceeds the amount are always unchecked. For example, with amount 5000, tapping an
		// unchecked row with min_expense 1000 checks it and unchecks every other qualifying row.
		// With amount 500, the same tap only sets that row to false and leaves rId, flag, rMoney
		// and minExpense as they were.
		for (int i = 0; i < allList.size(); i++) {
			
			if(!(allList.get(i).get("min_expense")==null)&&!"".equals(allList.get(i).get("min_expense"))){
				double minNum =Double.parseDouble(allList.get(i).get("min_expense"));
				if (numAmount>=minNum) {
					// Tapping the row that is already checked clears the selection and resets
					// every value that finish returns.
					if (position == i && allList.get(i).get("isCheck").equals("true")) {// 消除已选的
						allList.get(i).put("isCheck", "false");
						rMoney = "0";
						flag = "";
						rId = "";
						minExpense="0";
					} else if (position == i && allList.get(i).get("isCheck").equals("false")) {
						allList.get(i).put("isCheck", "true");
						rId = allList.get(position).get("id");
						flag=allList.get(position).get("flag");
						// The returned money depends on the flag: flag 2 coupons report their apr,
						// while flags 1 and 3 report their balance.
						if(allList.get(position).get("flag").equals("1")){
							  rMoney = allList.get(position).get("balance");
							  minExpense = allList.get(position).get("min_expense");
						}else if(allList.get(position).get("flag").equals("2")){
							 rMoney = allList.get(position).get("apr");
							 minExpense = allList.get(position).get("min_expense");
						}else if(allList.get(position).get("flag").equals("3")){
							  rMoney = allList.get(position).get("balance");
							  minExpense = allList.get(position).get("min_expense");
						}
					} else {
						allList.get(i).put("isCheck", "false");
					}
				}else{
					allList.get(i).put("isCheck", "false");
				}
	    }else{
	    	// Rows without a min_expense keep their check state, but if one is checked, the
	    	// minimum spend returned becomes "0".
	    	if ("true".equals(allList.get(i).get("isCheck"))) {
	    		minExpense = "0";
	    	}
	    }
			
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes through the overridden finish, so the current selection is still
		// delivered to the caller.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.top_left_ll:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void finish() {
		// Result code 1 is used rather than RESULT_OK. The caller receives id, money, flag and
		// minExpense whichever way the screen closes: header button, back key or a direct finish.
		Intent intent = new Intent();
		intent.putExtra("id", rId);
		intent.putExtra("money",rMoney); 
		intent.putExtra("flag", flag);
		intent.putExtra("minExpense", minExpense);
		setResult(1, intent);
		super.finish();
	}

}
