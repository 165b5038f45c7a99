/*
 * Recharge screen that only sets its layout and a "充值" title through TitleManager; it attaches no
 * handlers.
 */
package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_layout);
		TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "充值", true);
		
	}
	
}
