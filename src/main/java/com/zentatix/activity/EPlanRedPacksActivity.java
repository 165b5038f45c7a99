/*
 * Shows the user's usable coupons for a product and returns the chosen one to the caller as the
 * activity result. onCreate sets up the window and title, then initComponent reads the request
 * extras (amount, period, product, previous selection) and calls initView, which sends a Volley
 * request only for a logged-in user. successQuanRespon turns each redbagList entry into a row map,
 * marks the row whose id matches the earlier selection, and refreshes the adapter. Taps toggle the
 * selection state in rId, rMoney, flag and minExpense, which finish() packs into the result
 * intent.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.zentatix.adapter.EPlanRedRackUserAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * E计划优惠券使用页面
 */
public class EPlanRedPacksActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private LinearLayout top_left_ll;
	private ListView listView;
	private LinearLayout Ll_content;
	private LinearLayout Ll_empty;
	private TextView tv_tips;
	private TextView tv_empty_tips;

	public EPlanRedRackUserAdapter adapter;
	private ArrayList<HashMap<String, String>> allList;
	private ArrayList<HashMap<String, String>> rList;
	/**
	 * Initialised from the "id" extra so that the coupon chosen on a previous visit appears
	 * checked when the list loads; cleared to "" when the user unchecks it.
	 */
	private String redId = "";
	private String isUserRed = "2";
	private String rId = "";
	private String rMoney = "0";
	/* 标记选中红包类型 */
	private String flag = "";

	/**
	 * Kept as a string so it can be copied into each row map; numAmount holds the same value
	 * parsed for the minimum-spend comparisons.
	 */
	private String amount;
	private String period;
	private String periodUnit;
	private String product_id;
	private String product_type;
	/** 投资金额 */
	private double numAmount;
	/** 最小消费金额 */
	private String minExpense = "0";
	private boolean isCashRedBag = false;

	private RequestQueue requen;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, hence the version check and the NewApi
		// suppression.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 由窗口绘制系统栏背景，才能设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
		}
		setContentView(R.layout.red_packs);
		TitleManager.showTitle(this, null, "使用优惠券", true, 0, R.string.tv_back,
				0);

		initComponent();
	}

	private void initComponent() {

		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		listView = (ListView) findViewById(R.id.list_view);
		Ll_content = (LinearLayout) findViewById(R.id.Ll_content);
		Ll_empty = (LinearLayout) findViewById(R.id.Ll_empty);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_empty_tips = (TextView) findViewById(R.id.tv_empty_tips);

		top_left_ll.setOnClickListener(this);

		allList = new ArrayList<HashMap<String, String>>();
		rList = new ArrayList<HashMap<String, String>>();
		rMoney = getIntent().getStringExtra("rMoney");
		rId = getIntent().getStringExtra("id");
		flag = getIntent().getStringExtra("flag");
		period = getIntent().getStringExtra("period");
		periodUnit = getIntent().getStringExtra("periodUnit");

		// A missing or empty "amount" extra becomes 0, so every coupon with a positive min_expense
		// then fails the numAmount >= minNum test and cannot be checked.
		if (getIntent().getStringExtra("amount") == null
				|| getIntent().getStringExtra("amount").equals("")) {
			amount = "0";
			numAmount = 0;
		} else {
			amount = getIntent().getStringExtra("amount");
			numAmount = Double.parseDouble("" + amount);
		}
		product_id = getIntent().getStringExtra("product_id");
		product_type = getIntent().getStringExtra("product_type");
		isCashRedBag = getIntent().getBooleanExtra("isCashRedBag", false);

		requen = Volley.newRequestQueue(this);

		adapter = new EPlanRedRackUserAdapter(this, allList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The empty-state text depends on whether the caller flagged a cash red bag, which the
		// server activates without user selection.
		if (isCashRedBag) {
			tv_empty_tips.setText("现金红包系统自动激活，无需勾选");
		} else {
			tv_empty_tips.setText("暂无其它可用优惠券");
		}
		initView();

	}

	private void initView() {
		Map<String, String> map = DataHandler.getNewParameters("179");
		// Without a logged-in user no request is sent and the list stays empty.
		if (BaseApplication.getInstance().getUser_2().isLogged())
		{
			map.put("id", BaseApplication.getInstance().getUser_2().getId());
			map.put("periodUnit", periodUnit);
			map.put("period", period);
			map.put("product_id", product_id);
			map.put("productType", product_type);

			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(map), null, successQuanRespon,
					DataHandler.getEor(this));
			// 55000 ms timeout, one retry, and a backoff multiplier of 1.0 so the retry keeps the
			// same timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successQuanRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			int error = JSONManager.getError(jobj);

			try {

				if (error == -1) {
					// getJSONArray throws JSONException when the key is absent, which skips the
					// whole update and only prints the trace.
					JSONArray redbagList = jobj.getJSONArray("redbagList");
					// 缺少这些字段时按解析失败处理
					jobj.getJSONArray("avList");
					jobj.getJSONArray("fvList");

					if (redbagList.length() > 0) {

						Ll_empty.setVisibility(View.GONE);
						Ll_content.setVisibility(View.VISIBLE);
						tv_tips.setText("现金红包系统自动激活，无需勾选，优惠卷不可叠加使用");
						// Every row built here gets flag "1", which onItemClick later uses to
						// decide whether to copy balance and min_expense into the result.
						for (int i = 0; i < redbagList.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject object = redbagList.optJSONObject(i);
							map.put("id", object.optString("id", ""));
							map.put("balance", object.optString("balance", ""));
							map.put("min_expense",
									object.optString("min_expense", ""));
							map.put("flag", "1");
							map.put("isCheck", "false");
							map.put("time", JSONManager
									.getJSONObject(
											object.optString("expire_time"))
									.optString("time", ""));
							map.put("amount", amount);
							rList.add(map);
						}
					}
					// rList only ever receives this response's rows, so an empty redbagList adds
					// nothing and leaves the visibility of both layouts unchanged.
					allList.addAll(rList);
					/* 遍历list，判断选中的优惠卷id */
					for (int i = 0; i < allList.size(); i++) {
						// Matching against rId restores the earlier selection; with rId "" no row
						// matches, so all start unchecked.
						if (allList.get(i).get("id").equals(rId)) {
							allList.get(i).put("isCheck", "true");
						}
					}
					adapter.notifyDataSetChanged();

				} else if (error != -3) {

					Toast.makeText(fa, JSONManager.getMsg(jobj),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/* 优惠卷被选中 */
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).get("min_expense") != null
					&& !"".equals(allList.get(i).get("min_expense"))) {
				// This compares against this row's own min_expense.
				double minNum = Double.parseDouble(allList.get(i).get("min_expense"));
				// Example: numAmount 5000 and min_expense "10000" forces the row unchecked, so
				// tapping it leaves rId, rMoney and flag as they were.
				if (numAmount >= minNum) {
					// Tapping the already checked row deselects it and resets all four result
					// fields to their "nothing chosen" values.
					if (position == i
							&& allList.get(i).get("isCheck").equals("true")) {
						allList.get(i).put("isCheck", "false");
						rMoney = "0";
						flag = "";
						rId = "";
						minExpense = "0";
					} else if (position == i
							&& allList.get(i).get("isCheck").equals("false")) {
						allList.get(i).put("isCheck", "true");
						rId = allList.get(position).get("id");
						flag = allList.get(position).get("flag");
						if (allList.get(position).get("flag").equals("1")) {
							rMoney = allList.get(position).get("balance");
							minExpense = allList.get(position).get(
									"min_expense");
						}
					} else {
						allList.get(i).put("isCheck", "false");
					}

				} else {
					allList.get(i).put("isCheck", "false");
				}
			} else {
				// A checked item with no min_expense resets the stored minimum to "0"; the item's
				// check state is left untouched.
				if ("true".equals(allList.get(i).get("isCheck"))) {
					minExpense = "0";
				}
			}

		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Routing the back key through finish() makes the current selection the activity
			// result.
			EPlanRedPacksActivity.this.finish();
			break;

		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_ll:
			EPlanRedPacksActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so queued requests are not sent after the activity is
		// gone.
		requen.stop();
		super.onDestroy();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("id", rId);
		intent.putExtra("money", rMoney);
		intent.putExtra("flag", flag);
		intent.putExtra("minExpense", minExpense);
		EPlanRedPacksActivity.this.setResult(1, intent);
		super.finish();
	}
}
