/*
 * Account-settings screen whose rows each open one settings activity through UIManager.switcher.
 * The exit button only clears the application's user info and closes, a shorter sign-out than the
 * one in AccountSecurityActivity. initView runs after setContentView because it looks up every row
 * by id.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

public class AccountSetupActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout login_password, pay_password, gestures_password, phone_vaildation,
      realname_validation, setting_pay_password;
  private Button button_exit;
  private TextView phone_num;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_help);
    TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "账户设置", true);
    initView();
    initData();
  }

  private void initView() {
    login_password = (RelativeLayout) findViewById(R.id.login_password);
    pay_password = (RelativeLayout) findViewById(R.id.pay_password);
    gestures_password = (RelativeLayout) findViewById(R.id.gestures_password);
    phone_vaildation = (RelativeLayout) findViewById(R.id.phone_vaildation);
    realname_validation = (RelativeLayout) findViewById(R.id.realname_validation);

    setting_pay_password = (RelativeLayout) findViewById(R.id.setting_pay_password);
    phone_num = (TextView) findViewById(R.id.phone_num);
    button_exit = (Button) findViewById(R.id.button_exit);

    login_password.setOnClickListener(this);
    pay_password.setOnClickListener(this);

    phone_vaildation.setOnClickListener(this);
    realname_validation.setOnClickListener(this);
    button_exit.setOnClickListener(this);
    setting_pay_password.setOnClickListener(this);
  }

  private void initData() {
  }

  @Override
  public void onClick(View v) {
    // Each row id maps to one target screen; the gesture and phone cases do nothing.
    switch (v.getId()) {
      case R.id.login_password:
        UIManager.switcher(fa, AlterloginpwActivity.class);
        break;
      case R.id.setting_pay_password:
        UIManager.switcher(fa, SettingTradingActivity.class);
        break;
      case R.id.pay_password:
        UIManager.switcher(fa, AlterTranpwActivity.class);
        break;
      case R.id.gestures_password:
        break;
      case R.id.phone_vaildation:
        break;
      case R.id.realname_validation:
        UIManager.switcher(fa, SettingRealnameAuthentication.class);
        break;
      case R.id.button_exit:
        // Clears only the stored user info: no server call, push alias or cookie reset happens
        // here.
        BaseApplication.getInstance().clearUserInfo();
        finish();
        break;
    }
  }

}
