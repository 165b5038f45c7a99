/*
 * Shows the result of opening a custody account, chosen by the boolean "isSuccess" extra. Only one
 * of the two ViewStubs is inflated, and only its buttons get listeners, so onClick never sees ids
 * from the other layout. Back arrow, retry and system back call BaseApplication.remoteActivity(0).
 * Cancel, confirm and invest call clearActivity instead.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.ServerConfig;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.Utils;
import com.zentatix.utils.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开通存管账户结果界面
 */
public class AccountSuccessOrfailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView left_arrow;
    private TextView tv_kefu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_success_fail);

        left_arrow = findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);


        // A missing extra defaults to false, so the failure layout is shown.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (isSuccess) {
            TitleManager.showTitle(this, null, R.string.open_account_success, true, 0, R.string.tv_back, 0);
            ViewStub stub = findViewById(R.id.viewstub_success);
            // The buttons live in the stub's layout, so their lookups must follow inflate.
            stub.inflate();
            Button btn_success_confirm = findViewById(R.id.btn_success_confirm);
            Button btn_success_Investment = findViewById(R.id.btn_success_Investment);
            btn_success_confirm.setOnClickListener(this);
            btn_success_Investment.setOnClickListener(this);
        } else {
            TitleManager.showTitle(this, null, R.string.open_account_fail, true, 0, R.string.tv_back, 0);
            ViewStub stub = findViewById(R.id.viewstub_fail);
            stub.inflate();
            Button btn_fail_cancel = findViewById(R.id.btn_fail_cancel);
            Button btn_fail_retry = findViewById(R.id.btn_fail_retry);
            TextView tv_fail_msg = findViewById(R.id.tv_fail_msg);
            tv_kefu = findViewById(R.id.tv_kefu);
            tv_kefu.setOnClickListener(this);
            btn_fail_cancel.setOnClickListener(this);
            btn_fail_retry.setOnClickListener(this);
            // The "msg" extra appears in parentheses; a missing extra is printed as "null" by
            // string concatenation.
            tv_fail_msg.setText(
                    "开户失败(" + getIntent().getStringExtra("msg") + ")"
            );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_arrow:
                BaseApplication.getInstance().remoteActivity(0);
                finish();
                break;
            case R.id.tv_kefu:
                // A failure to start the call is caught and only printed, leaving the screen open.
                try {
                    Utils.toCall(this, "400-000-0000");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_fail_cancel:
                BaseApplication.getInstance().clearActivity();
                finish();
                break;
            case R.id.btn_fail_retry:
                BaseApplication.getInstance().remoteActivity(0);
                finish();
                break;
            case R.id.btn_success_confirm:
                BaseApplication.getInstance().clearActivity();
                finish();
                break;
            case R.id.btn_success_Investment:
                // Starts the risk-assessment web page before clearing the activity stack, so the
                // new page remains after this screen finishes.
                Intent intent = new Intent(this, BaseWebActivity.class);
                String useId = BaseApplication.getInstance().getUser_2().getId();
                Md5Util.md5s(useId + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
                String url = "/public/weixinNew/index.html#/riskAppraisal";
                intent.putExtra("url", url);
                startActivity(intent);
                BaseApplication.getInstance().clearActivity();
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first, then remoteActivity(0) is called,
        // matching the back-arrow path.
        super.onBackPressed();
        BaseApplication.getInstance().remoteActivity(0);
    }
}
