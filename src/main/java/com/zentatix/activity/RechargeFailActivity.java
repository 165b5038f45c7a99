/*
 * Shows a failed recharge, with the "msg" extra replacing the layout's message when one is passed.
 * The back arrow and retry only finish this screen. Cancel runs BaseApplication.clearActivity and
 * then finishes. The customer-service text dials a fixed number through Utils.toCall, and any
 * exception from that call is printed instead of propagating.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.Utils;

public class RechargeFailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_fail_msg,tv_kefu,tv_cancel,tv_retry;
	private ImageView left_arrow;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shanghai_topup_failure_activity);
		
		TitleManager.showTitle(this, null, R.string.recharge_fail, true, 0,
				R.string.tv_back, 0);

		tv_fail_msg=(TextView)findViewById(R.id.tv_fail_msg);
		tv_kefu=(TextView)findViewById(R.id.tv_kefu);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		tv_retry=(TextView)findViewById(R.id.tv_retry);
		left_arrow=(ImageView)findViewById(R.id.left_arrow);
		left_arrow.setOnClickListener(this);
		tv_kefu.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_retry.setOnClickListener(this);
		String fail_msg=getIntent().getStringExtra("msg");
		// Without the extra, the message text from the layout stays in place.
		if(fail_msg!=null){
			tv_fail_msg.setText(fail_msg);
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_arrow://cancel
			finish();
			break;
			
		case R.id.tv_cancel://cancel
			// clearActivity runs before finish, so this screen closes after it.
			BaseApplication.getInstance().clearActivity();
			finish();
			break;
		case R.id.tv_kefu:	//call
			// A failure to start the call is caught here and only logged, so the screen stays
			// open.
			try {
				Utils.toCall(RechargeFailActivity.this, "400-000-0000");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_retry:	//retry
			// Retry behaves exactly like the back arrow: the screen closes and the activity below
			// it in the back stack is shown again.
			finish();
			break;
		default:
			break;
		}
	}
	
}
