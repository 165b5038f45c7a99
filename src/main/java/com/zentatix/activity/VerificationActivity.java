/*
 * Screen with a titled header and one button that opens GetPwdExerciseActivity and closes itself.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentatix.R;
import com.zentatix.activity.user.activity.GetPwdExerciseActivity;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

public class VerificationActivity extends BaseActivity {
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so it already exists while BaseActivity's
		// onCreate runs.
		setContentView(R.layout.activity_verification);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_verification, true, 0,
				R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mButton = (Button) findViewById(R.id.verify_bt);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIManager.switcher(VerificationActivity.this, GetPwdExerciseActivity.class);
				// Finishing here means Back from the next screen does not return to this one.
				finish();
			}
		});
	}

}
