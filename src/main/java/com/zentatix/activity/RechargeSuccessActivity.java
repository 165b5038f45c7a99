/*
 * Shows the top-up success screen. The recharged amount and the available balance come from the
 * launching intent, and three taps decide where the user goes next. Viewing bills and confirming
 * both call clearActivity on the application before finishing, while the back arrow only closes
 * this screen.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 上海通道充值成功后的跳转页
 */
public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_query;
	private TextView tv_confirm;
	private ImageView left_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shanghai_topup_success_activity);
		
		/**设置头部**/
		TitleManager.showTitle(this, null, R.string.recharge_success, true,
                0, R.string.tv_back,0);

		String availableMoney = getIntent().getStringExtra("availableMoney");
		String rechargeMoney = getIntent().getStringExtra("rechargeMoney");
		tv_query = (TextView) findViewById(R.id.tv_query);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		left_arrow = (ImageView) findViewById(R.id.left_arrow);
		
		tv_query.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		left_arrow.setOnClickListener(this);
		
		TextView tv_available_amount = (TextView) findViewById(R.id.tv_available_money);
		TextView tv_recharge_money = (TextView) findViewById(R.id.tv_recharge_money);
		// Both extras are needed. If either is absent, both fields show zero, so rechargeMoney
		// "100" with no availableMoney still displays "0".
		if (availableMoney != null && rechargeMoney != null) {
			tv_recharge_money.setText("+"+rechargeMoney);
			tv_available_amount.setText("充值成功，当前可用余额"+availableMoney+"元");
		} else {
			tv_recharge_money.setText("0");
			tv_available_amount.setText("充值成功，当前可用余额0元");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_query: //查看账单
			 // This screen is finished before the bill list is started, so going back from the
			 // bill list does not return here.
			 BaseApplication.getInstance().clearActivity();
             finish();
             Intent intent=new Intent(RechargeSuccessActivity.this, MyMyBillRecordActivity.class);
             startActivity(intent);
			break;
		case R.id.tv_confirm: //确定
			BaseApplication.getInstance().clearActivity();
			finish();
			break;
		// Unlike the other two buttons, the arrow does not call clearActivity, so earlier screens
		// stay in place.
		case R.id.left_arrow:
			finish();
			break;
		}
	}
}
