package com.zentatix.activity;

/**
 * 邮箱: whether an e-mail address is bound (flag email).
 */
public class SecurityEmailActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "邮箱绑定";
    }

    @Override
    protected String getItemState() {
        return flag("email") ? "邮箱已绑定" : "邮箱未绑定";
    }
}
