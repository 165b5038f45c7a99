/*
 * Shows the confirmation screen after a loan listing is published. It reads the bidNo, amount,
 * title and auditItem extras from the launching Intent and shows each one after a Chinese label.
 * One shared click listener then sends the first button to MaterialAuditActivity and the second to
 * MainActivityChange through UIManager.switcher.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

/**
 * 发布借款
 */
public class PubSuccessActivity extends BaseActivity {
	Button mButton01, mButton02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pub_ok);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_pub_borrow_ok, true, 0,
				0, 0);
		initView();
	}

	void initView() {
		Intent it = getIntent();

		TextView tv = (TextView) findViewById(R.id.bid_no);
		// A missing extra makes getStringExtra return null, which string concatenation renders as
		// the literal text "null" after the label.
		tv.setText("借款标编号:" + it.getStringExtra("bidNo"));

		TextView tv1 = (TextView) findViewById(R.id.amount);
		tv1.setText("借款金额:" + it.getStringExtra("amount"));

		TextView tv2 = (TextView) findViewById(R.id.title);
		tv2.setText("借款标标题:" + it.getStringExtra("title"));

		TextView tv3 = (TextView) findViewById(R.id.audit_item);
		tv3.setText("审核资料:" + it.getStringExtra("auditItem"));

		mButton01 = (Button) findViewById(R.id.commit_bt);
		mButton02 = (Button) findViewById(R.id.commit_next_bt);
		// One listener serves both buttons and tells them apart by reference identity against the
		// fields, so both fields must be assigned before the listener is attached.
		View.OnClickListener cl = new View.OnClickListener() {

			@Override
			// 根据被点击的按钮判断是哪个按钮，跳转到对应页面
			public void onClick(View arg0) {
				if (arg0 == mButton01) {
					UIManager.switcher(PubSuccessActivity.this,
							MaterialAuditActivity.class);
				}
				if (arg0 == mButton02) {
					UIManager.switcher(PubSuccessActivity.this,
							MainActivityChange.class);
				}
			}
		};

		mButton01.setOnClickListener(cl);
		mButton02.setOnClickListener(cl);

	}

}
