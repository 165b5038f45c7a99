/*
 * Confirms the transfer of an investment as a debt. On creation it loads the figures for the
 * bid_id extra and shows them. With the agreement box checked, the lend button opens a
 * confirmation popup carrying the fee message from that load, and the popup's confirm button sends
 * the transfer request. Both requests use the BaseApplication request queue and are sent only
 * while the user is logged in. manual_debt_fee_msg is filled by the load reply and read when the
 * popup opens, and a successful transfer closes the activity.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.popupwindow.DebtparticularsSurePopupwindow;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebtParticularsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_acoumt, tv_date, tv_apr, tv_way, tv_residual_interest,
			tv_transfer;
	/** 确定转让借款的对话框 */
	private DebtparticularsSurePopupwindow debtPopupwindow;
	private CheckBox agreement_check;
	private Button btn_lend;
	private String bid_id;
	private RequestQueue requen;
	/** 接口返回的数据 */
	private Map<String, Object> mData;
	/**
	 * Starts empty, so the popup shows an empty fee message if no successful load has arrived
	 * before the button is pressed.
	 */
	private String manual_debt_fee_msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(
					R.color.bar_gray_light));
		}
		setContentView(R.layout.activity_main_sponsor_debt);
		TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "确认信息",
				true);
		// The queue comes from the application, and this activity never stops it.
		requen = BaseApplication.getInstance().getRequestQueue();
		initView();
	}

	private void initView() {
		tv_acoumt = (TextView) findViewById(R.id.tv_acoumt);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_apr = (TextView) findViewById(R.id.tv_apr);
		tv_way = (TextView) findViewById(R.id.tv_way);
		tv_residual_interest = (TextView) findViewById(R.id.tv_residual_interest);
		tv_transfer = (TextView) findViewById(R.id.tv_transfer);
		agreement_check = (CheckBox) findViewById(R.id.agreement_check);
		btn_lend = (Button) findViewById(R.id.btn_lend);
		bid_id = getIntent().getStringExtra("bid_id");
		btn_lend.setOnClickListener(this);
		// The activity is passed to the popup, and onClick below also handles the popup's
		// callsure_bn confirm button.
		debtPopupwindow = new DebtparticularsSurePopupwindow(this, this);

		initData();
	}

	/**
	 * 加载债权转让信息
	 */
	private void initData() {
		Map<String, String> map = DataHandler.getNewParameters("253");
		BaseApplication ba = (BaseApplication) fa.getApplication();
		// With no logged-in user nothing is sent, and the fields stay empty.
		if (ba.getUser_2().isLogged()) {
			map.put("userId", ba.getUser_2().getId());
			map.put("investId", bid_id);
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(map), null, succeedRespon, error);
			// Raises the initial timeout to 55000 ms while keeping Volley's default retry count
			// and backoff multiplier.
			request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requen.add(request);
		}
	}

	/** 请求失败的处理 */
	private Response.ErrorListener error = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
		}
	};

	/**
	 * 成功的回掉消息
	 */
	private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			mData = JSONManager.getMapForJson(jobj);
			try {
				if (JSONManager.getError(jobj) == -1) {
					// A reply without recordMap throws here, and the catch below swallows it,
					// leaving the fields unchanged.
					JSONObject borrowUserInfo = JSONManager
							.getJSONObject(mData.get("recordMap").toString());
					tv_acoumt
							.setText(borrowUserInfo.optString("amount", "")
									+ "元");
					// period_unit sets the unit of remain_time: 1 gives days, -1 gives years, and
					// anything else, including a missing value, gives months. So remain_time 3
					// with unit 2 shows 3月.
					if (borrowUserInfo.optString("period_unit", "").equals("1")) {
						tv_date.setText(borrowUserInfo.optString("remain_time",
								"") + "天");
					} else if (borrowUserInfo.optString("period_unit", "")
							.equals("-1")) {
						tv_date.setText(borrowUserInfo.optString("remain_time",
								"") + "年");
					} else {
						tv_date.setText(borrowUserInfo.optString("remain_time",
								"") + "月");
					}
					manual_debt_fee_msg = borrowUserInfo.optString(
							"manual_debt_fee_msg", "");
					tv_apr.setText(borrowUserInfo.optString("apr", "") + "%");
					tv_residual_interest.setText(borrowUserInfo.optString(
							"interest", ""));
					tv_transfer.setText(borrowUserInfo.optString("exit_fee", ""));
				} else if (JSONManager.getError(jobj) == -3) {
					Toast.makeText(fa, JSONManager.getMsg(jobj),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fa, JSONManager.getMsg(jobj),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lend:
			// The popup opens only once the agreement box is checked; otherwise a short toast asks
			// the user to agree.
			if (!agreement_check.isChecked()) {
				ToastManager.showShort(DebtParticularsActivity.this, "请同意阅读说明");
			} else {
				debtPopupwindow.giveUp(manual_debt_fee_msg);
				debtPopupwindow.showAtLocation(btn_lend, Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.callsure_bn:// 转让借款确认按钮
			// The transfer request is sent first and then the popup is closed; the reply arrives
			// later on handDebt.
			ensureDebt();
			debtPopupwindow.dismiss();
			break;
		default:
			break;
		}
	}

	/** 转让借款 */
	private void ensureDebt() {
		Map<String, String> map = DataHandler.getNewParameters("254");
		BaseApplication ba = (BaseApplication) fa.getApplication();
		if (ba.getUser_2().isLogged()) {
			map.put("userId", ba.getUser_2().getId());
			map.put("investId", bid_id);
			// handDebt casts msg.obj to JSONObject, so the reply must reach it in that form.
			DataHandler.sendTrueRequest(requen, map, this, handDebt, true);
		}
	}

	/**
	 * 转让债权的回掉消息
	 * */
	@SuppressLint("HandlerLeak")
	private Handler handDebt = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject js = (JSONObject) msg.obj;
			try {
				// Error -1 toasts msg and finishes the activity, and any other value toasts msg
				// while the screen stays open. A reply without error or msg throws JSONException,
				// which is only printed.
				if (js.getInt("error") == -1) {
					Toast.makeText(fa, js.get("msg").toString(),
							Toast.LENGTH_SHORT).show();
					DebtParticularsActivity.this.finish();
				} else {
					Toast.makeText(fa, js.getString("msg").toString(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
}
