/*
 * Recharge screen whose confirm button opens RechargeWebActivity through UIManager.switcher.
 * Selecting a radio option only shows a toast with the radio group's id and the checked button's
 * id; nothing else reads the selection.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

public class RechargActivity extends BaseActivity {

	int radioPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0,
				R.string.tv_back, R.string.withraw_record);
		initView();

	}

	private void initView() {
		Button bnOK = (Button) findViewById(R.id.recharge_ok);
		// The confirm button always opens the web recharge page; the chosen radio button is not
		// passed on.
		bnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIManager.switcher(RechargActivity.this,
						RechargeWebActivity.class);

			}
		});
		RadioGroup rb = (RadioGroup) findViewById(R.id.recharge_radio);
		rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// No separator is placed before the checked id. For example, group 5 with button 7
				// checked shows "5 :group id7 id".
				Toast.makeText(RechargActivity.this,
						group.getId() + " :group id" + checkedId + " id", Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

}
