package com.zentatix.activity;

/**
 * 找回交易密码: as 修改交易密码, the trading password is reset in the password centre page.
 */
public class FindTransitonPWActivity extends AlterTranpwActivity {

    @Override
    protected String getItemTitle() {
        return "找回交易密码";
    }
}
