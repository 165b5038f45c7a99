package com.zentatix.activity;

import android.content.Intent;

/**
 * 修改交易密码: state from the flag paypass; the change is made in the password centre page.
 */
public class AlterTranpwActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "修改交易密码";
    }

    @Override
    protected String getItemState() {
        return flag("paypass") ? "交易密码已设置" : "交易密码未设置";
    }

    @Override
    protected Intent getActionIntent() {
        return passwordCenter();
    }
}
