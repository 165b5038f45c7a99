package com.zentatix.activity;

/**
 * 密保问题: whether the security question is set (flag question).
 */
public class SecurityAnsActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "密保问题";
    }

    @Override
    protected String getItemState() {
        return flag("question") ? "密保问题已设置" : "密保问题未设置";
    }
}
