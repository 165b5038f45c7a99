package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.webview.WebNoPlanActivity;
import com.zentatix.manager.TitleManager;

/**
 * One row of the account-security list (AccountSecurityActivity starts it for a result with the
 * flags paypass, question, phone and email): its state, and the screen that changes it where the
 * app has one. When that screen returns RESULT_OK, so does this one.
 */
public abstract class SecurityItemActivity extends BaseActivity implements View.OnClickListener {

    /** The password centre web page (as AccountSecurityActivity's 密码设置中心). */
    protected static final String PASSWORD_CENTER_URL = "/wechat/home/resetXinAnPwdLoading?client=3";

    protected abstract String getItemTitle();

    protected abstract String getItemState();

    /** The screen that makes the change, or null when the app offers none. */
    protected Intent getActionIntent() {
        return null;
    }

    protected String getActionText() {
        return getItemTitle();
    }

    /** The layout: the state and the action button, and the views a subclass adds. */
    protected int getLayoutId() {
        return R.layout.activity_security_item;
    }

    /** Whether the action button shows: where there is a screen to open, or a subclass acts itself. */
    protected boolean hasAction() {
        return getActionIntent() != null;
    }

    protected boolean flag(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    protected Intent passwordCenter() {
        return new Intent(this, WebNoPlanActivity.class).putExtra("url", PASSWORD_CENTER_URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TitleManager.showTitle(this, null, getItemTitle(), true, 0, R.string.tv_back, 0);
        ((TextView) findViewById(R.id.tv_security_item_state)).setText(getItemState());
        Button action = (Button) findViewById(R.id.btn_security_item_action);
        if (!hasAction()) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(getActionText());
            action.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(getActionIntent(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
