package com.zentatix.activity;

import android.content.Intent;

/**
 * 实名认证: the real name is verified by opening the depository account (the checkFyBank page).
 */
public class SettingRealnameAuthentication extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "实名认证";
    }

    @Override
    protected String getItemState() {
        return "开通存管账户即完成实名认证";
    }

    @Override
    protected String getActionText() {
        return "去开通存管账户";
    }

    @Override
    protected Intent getActionIntent() {
        return new Intent(this, BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
    }
}
