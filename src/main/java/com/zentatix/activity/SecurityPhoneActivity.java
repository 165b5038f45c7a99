/*
 * Phone-binding row: with the phone flag set, it shows the logged-in user name masked by
 * StringManager.getPhoStar, otherwise a not-bound message, and has no action button.
 */
package com.zentatix.activity;

import com.zentatix.BaseApplication;
import com.zentatix.manager.StringManager;

/**
 * 手机: the bound mobile (the login name), masked (flag phone).
 */
public class SecurityPhoneActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "手机绑定";
    }

    @Override
    protected String getItemState() {
        return flag("phone")
                ? "已绑定手机 " + StringManager.getPhoStar(BaseApplication.getInstance().getUser_2().getUserName())
                : "未绑定手机";
    }
}
