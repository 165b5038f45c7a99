/*
 * Shows the outcome of a bank card change from the Intent extras. isSuccess chooses which ViewStub
 * to inflate and which title to show, and msg fills that layout's message text. A missing flag
 * counts as failure. Only the inflated layout's buttons exist, and onClick either just finishes or
 * first calls clearActivity on the application.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.manager.TitleManager;

public class ModifyBankCardSuccessOrfailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView left_arrow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_success_fail);
        left_arrow = (ImageView)findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        // Defaults to false, so a launch without this extra takes the failure path.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess",false);
        if(isSuccess){
            TitleManager.showTitle(this, null, R.string.modify_bankcard_success,true, 0, R.string.tv_back, 0);
            ViewStub stub = (ViewStub)findViewById(R.id.viewstub_success);
            // inflate adds the stub's layout to the view tree, so its buttons can be found only
            // after this line.
            stub.inflate();
            Button btn_success_confirm = (Button)findViewById(R.id.btn_success_confirm);
            Button btn_success_Investment = (Button)findViewById(R.id.btn_success_Investment);
            TextView tv_success_msg = (TextView)findViewById(R.id.tv_success_msg);
            // A missing msg extra gives null, which leaves the text empty.
            tv_success_msg.setText(getIntent().getStringExtra("msg"));
            btn_success_confirm.setOnClickListener(this);
            btn_success_Investment.setOnClickListener(this);
        }else {
            TitleManager.showTitle(this, null, R.string.modify_bankcard_fail,true, 0, R.string.tv_back, 0);
            ViewStub stub = (ViewStub)findViewById(R.id.viewstub_fail);
            stub.inflate();
            Button btn_fail_cancel = (Button)findViewById(R.id.btn_fail_cancel);
            Button btn_fail_retry = (Button)findViewById(R.id.btn_fail_retry);
            TextView tv_fail_msg = (TextView)findViewById(R.id.tv_fail_msg);
            btn_fail_cancel.setOnClickListener(this);
            btn_fail_retry.setOnClickListener(this);
            tv_fail_msg.setText(getIntent().getStringExtra("msg"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_arrow:
                finish();
                break;
            case R.id.btn_fail_cancel:
                // Cancel and success-confirm call clearActivity before closing. Retry and the
                // investment button only finish, so the screen that opened this one shows again.
                BaseApplication.getInstance().clearActivity();
                finish();
                break;
            case R.id.btn_fail_retry:
                finish();
                break;
            case R.id.btn_success_confirm:
                BaseApplication.getInstance().clearActivity();
                finish();
                break;
            case R.id.btn_success_Investment:
                finish();
                break;
        }
    }
}
