package com.zentatix.activity;

import android.content.Intent;

import com.zentatix.activity.user.activity.GetPwdExerciseActivity;

/**
 * 修改登录密码: the login password is set anew through the mobile's SMS code
 * (GetPwdExerciseActivity → CommitPwExerciseActivity).
 */
public class AlterloginpwActivity extends SecurityItemActivity {

    @Override
    protected String getItemTitle() {
        return "修改登录密码";
    }

    @Override
    protected String getItemState() {
        return "通过手机验证码重新设置登录密码";
    }

    @Override
    protected Intent getActionIntent() {
        return new Intent(this, GetPwdExerciseActivity.class);
    }
}
