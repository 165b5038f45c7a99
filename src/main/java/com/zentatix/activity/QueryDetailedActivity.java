/*
 * Shows the logged-in user's asset breakdown. onCreate colours the status bar on API 21 and later,
 * reads an optional accumulated-earnings extra, takes the shared Volley queue, binds the views and
 * then queues the request. initData sends a JSON request built from parameter code "195" plus the
 * user id. When the response's error code is -1, initListen copies it into mData and writes each
 * amount, formatted to two decimals, into its TextView. Any other code shows the server message as
 * a toast. The question-mark text and ll_what both open AssetsIncludingPopupwindow centred on
 * screen.
 */
package com.zentatix.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.popupwindow.AssetsIncludingPopupwindow;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询 资产明细
 * 
 */
public class QueryDetailedActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "QueryDetailedActivity";
	/**
	 * Fallback for cumulative income, used only when the response has no cumIncome; it is
	 * overwritten by the intent extra if one is passed. The default "0" is shown as "0.00元".
	 */
	private String accumulatedEarnings ="0";
	// 所需数据
	private Map<String, String> paraMap;
	private Context context;
	/**
	 * The pattern always gives at least one integer digit and exactly two decimals, with no
	 * grouping separators. For example, 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	private Map<String, Object> mData;
	//余额
	private TextView my_now_assets;
	//可用余额
	private TextView available_balance;
	//可提现余额
	private TextView withdrawal_balance;
	//冻结资金
	private TextView freeze_balance;
	//待收总额
	private TextView waiting_balance;
	//提现中
	private TextView withdrawal_freeze;
	//不可提现资金
	private TextView no_withdrawal_balance;
	//未收利息
	private TextView waiting_interest;
	//已收利息
	private TextView get_interest;
	//管理费
	private TextView management_money;
	//债权差价
	private TextView difference;
	//罚金
	private TextView penalty_money;
	//累计收益
	private TextView money_actual;
	//奖励金额
	private TextView reward;
	
	
	private ImageView advertising_iv;
	private RequestQueue requen;
	private AssetsIncludingPopupwindow assetsIncludingPopupwindow;
	private LinearLayout ll_what;
	// 问号弹窗
		private TextView assets_question;
		/**
		 * 数据处理
		 */
		private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jobj) {
				// Only a result of -1 from getError is treated as success; anything else falls
				// through to the toast branch.
				if (JSONManager.getError(jobj) == -1) {

					// Each amount below is read with toString and Double.parseDouble. Every key
					// except cumIncome must therefore be present and numeric, or this callback
					// throws.
					mData = JSONManager.getMapForJson(jobj);
					// The total balance is the only amount written without the 元 suffix.
					my_now_assets.setText(df.format(Double.parseDouble(mData.get("balanceSum")
							.toString())));
					available_balance.setText(df.format(Double.parseDouble(mData.get("balance")
							.toString())) + "元");
					withdrawal_balance.setText(df.format(Double.parseDouble(mData.get("canWithdrawals")
							.toString())) + "元");
					freeze_balance.setText(df.format(Double.parseDouble(mData.get("freeze")
							.toString())) + "元");
					waiting_balance.setText(df.format(Double.parseDouble(mData.get("collectTotal")
							.toString())) + "元");
					withdrawal_freeze.setText(df.format(Double.parseDouble(mData.get("withdrawalsFreeze")
							.toString())) + "元");
					no_withdrawal_balance.setText(df.format(Double.parseDouble(mData.get("noCanWithdrawals")
							.toString())) + "元");
					waiting_interest.setText(df.format(Double.parseDouble(mData.get("collectInterest")
							.toString())) + "元");
					get_interest.setText(df.format(Double.parseDouble(mData.get("receivedInterest")
							.toString())) + "元");
					// The fee is wrapped in a parenthesised label. For example, 12.5 is shown as
					// "(管理费12.50元)".
					management_money.setText("(管理费"+df.format(Double.parseDouble(mData.get("managementFee")
							.toString())) + "元)");
					//累积收益，接口未返回时使用传入的值
					if(mData.get("cumIncome")!=null){
						money_actual.setText(df.format(Double.parseDouble(mData.get("cumIncome")
								.toString())) + "元");
					}else{
						// The fallback string must also parse as a double, whether it is the
						// default "0" or the value from the accumu_earnings extra.
						money_actual.setText(df.format(Double.parseDouble(accumulatedEarnings)) + "元");
					}
					reward.setText(df.format(Double.parseDouble(mData.get("rewardAmount")
							.toString())) + "元");
					difference.setText(df.format(Double.parseDouble(mData.get("bondSpreads")
							.toString())) + "元");
					penalty_money.setText(df.format(Double.parseDouble(mData.get("penalty")
							.toString())) + "元");
				} else {
					Toast.makeText(QueryDetailedActivity.this,
							JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
				}
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from API 21, and the window needs
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to be drawn.
		if (Build.VERSION.SDK_INT >= 21) {//设置状态栏颜色
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        } 
		setContentView(R.layout.activity_query_detailed);
		TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "详细", true);
		// The extra replaces the "0" default only when it is present, so a missing extra keeps the
		// default.
		if(getIntent().getStringExtra("accumu_earnings") != null)
		{
			accumulatedEarnings = getIntent().getStringExtra("accumu_earnings");
		}
		getIntent().getExtras();
		// The queue must be set before initData runs, since initData adds its request to it.
		requen = BaseApplication.getInstance().getRequestQueue();
		// Views are bound before the request is queued, because initListen writes into these
		// fields when the response arrives.
		initView();
		initData();
	}

	/**
	 * 初使化View
	 */
	private void initView() {
		assetsIncludingPopupwindow = new AssetsIncludingPopupwindow(
				QueryDetailedActivity.this, this);
		assets_question = (TextView) findViewById(R.id.assets_question);
		assets_question.setOnClickListener(this);
		ll_what = (LinearLayout) findViewById(R.id.ll_what);
		my_now_assets = (TextView) findViewById(R.id.my_now_assets);
		available_balance = (TextView) findViewById(R.id.available_balance);
		withdrawal_balance = (TextView) findViewById(R.id.withdrawal_balance);
		freeze_balance = (TextView) findViewById(R.id.freeze_balance);
		waiting_balance = (TextView) findViewById(R.id.waiting_balance);
		withdrawal_freeze = (TextView) findViewById(R.id.withdrawal_freeze);
		no_withdrawal_balance = (TextView) findViewById(R.id.no_withdrawal_balance);
		waiting_interest = (TextView) findViewById(R.id.waiting_interest);
		get_interest = (TextView) findViewById(R.id.get_interest);
		management_money = (TextView) findViewById(R.id.management_money);
		money_actual = (TextView) findViewById(R.id.money_actual);
		reward = (TextView) findViewById(R.id.reward);
		difference = (TextView) findViewById(R.id.difference);
		penalty_money = (TextView) findViewById(R.id.penalty_money);

		
		ll_what.setOnClickListener(this);
		
	}

	@Override
	protected void findViews() {
		super.findViews();
		
	}

	/**
	 * 获取数据
	 */
	private void initData() {

		// 生成访问的url地址
		Map<String, String> p = DataHandler.getParameters("195");
		BaseApplication ba = (BaseApplication) fa.getApplication();
		// When the user is not logged in, no request is sent and every view keeps its layout text.
		if (ba.getUser_2().isLogged()) {
			// 生成访问的url地址
			p.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
			Log.e(TAG+"最新你的用户id", "---"+DataHandler.getBuildUrl(p));

			getIntent().getExtras();
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(p), null, initListen,
					DataHandler.getEor(QueryDetailedActivity.this));
			// Volley waits 55000 ms per attempt and retries once, and a backoff multiplier of 1.0
			// keeps the timeout at 55000. The worst case is two attempts, about 110 s, before the
			// error listener runs.
			request.setRetryPolicy(new DefaultRetryPolicy(
					55000, 1,
					1.0f));
			requen.add(request);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {// 选择变量id
		// This case has no break, so it falls into the ll_what case. Both clicks end by showing
		// the popup once.
		case R.id.assets_question:
			assetsIncludingPopupwindow.showAtLocation(assets_question,
					Gravity.CENTER, 0, 0);
		case R.id.ll_what:
			// The popup is always shown at the centre of assets_question's window, whichever view
			// was clicked.
			assetsIncludingPopupwindow.showAtLocation(assets_question,
					Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	

}
