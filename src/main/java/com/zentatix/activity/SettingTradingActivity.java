package com.zentatix.activity;

/**
 * 设置交易密码: as 修改交易密码, the trading password is set in the password centre page.
 */
public class SettingTradingActivity extends AlterTranpwActivity {

    @Override
    protected String getItemTitle() {
        return "设置交易密码";
    }
}
