/*
 * Tests the forgotten-password flow under Robolectric, against the server from AppRun.server().
 * openGetPwd reaches the first step from login, and verifiedMobile passes it with MOBILE and its
 * SMS code to reach the new-password screen. The first test resets the password, then checks that
 * the old one is refused and the new one logs in as 10002. The second checks that a wrong code
 * keeps the first step and that passwords that differ leave the stored one unchanged. The third
 * checks that the mobile and code the new-password screen receives are the ones that were checked,
 * even though the field changed before the reply.
 */
package com.zentatix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.UnlockGesturePasswordActivity;
import com.zentatix.activity.user.activity.CommitPwExerciseActivity;
import com.zentatix.activity.user.activity.GetPwdExerciseActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static final String MOBILE = "13900139000";

    @Test
    public void resetTheForgottenPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        BackendServer server = AppRun.server();
        CommitPwExerciseActivity commit = verifiedMobile(server, openGetPwd());
        UserSteps.type(commit, R.id.et_login_pw, "newpass99");
        UserSteps.type(commit, R.id.et_pwd_again, "newpass99");
        UserSteps.tap(commit, R.id.bt_sure);
        // The result arrives in a dialog, whose button leads to login.
        assertTrue(AppRun.idleUntil(() -> "密码重置成功".equals(UserSteps.text(ShadowDialog.getLatestDialog(), R.id.tv_content))));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("立即登录", UserSteps.text(result, R.id.tv_sure));
        result.findViewById(R.id.tv_sure).performClick();
        // The login screen is started from the new-password screen.
        LoginExerciseActivity login = AppRun.next(commit);

        UserSteps.type(login, R.id.login_username_et, MOBILE);
        UserSteps.type(login, R.id.login_pwd_et, UserSteps.PWD);
        UserSteps.tap(login, R.id.login_login_bt);
        // The old password is now counted as a wrong one, with the same two-tries-left reply as
        // any failed login.
        assertTrue(AppRun.idleUntil(() -> "密码错误，您还可以输入2次".equals(UserSteps.text(ShadowDialog.getLatestDialog(), R.id.tv_content))));
        UserSteps.type(login, R.id.login_pwd_et, "newpass99");
        UserSteps.tap(login, R.id.login_login_bt);
        // The new password logs in to the unlock screen as user 10002.
        assertTrue(AppRun.runToNext(login) instanceof UnlockGesturePasswordActivity);
        assertEquals("10002", BaseApplication.getInstance().getUser_2().getId());
    }

    /** A wrong SMS code stays on the first step; passwords that differ get the server's message and change nothing. */
    @Test
    public void wrongSmsCodeAndPasswordsThatDiffer() throws Exception {
        BackendServer server = AppRun.server();
        GetPwdExerciseActivity get = openGetPwd();
        UserSteps.type(get, R.id.phone, MOBILE);
        String code = UserSteps.askCode(get, server, MOBILE);
        // Same differing-code choice as in registration: "111111" only if the sent code is
        // "000000".
        UserSteps.type(get, R.id.valiCode, "000000".equals(code) ? "111111" : "000000");
        UserSteps.tap(get, R.id.to_next);
        assertTrue(AppRun.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // After the refusal the first step stays, so the right code can be typed and sent.
        UserSteps.type(get, R.id.valiCode, code);
        UserSteps.tap(get, R.id.to_next);
        CommitPwExerciseActivity commit = AppRun.runToNext(get);
        UserSteps.type(commit, R.id.et_login_pw, "newpass99");
        UserSteps.type(commit, R.id.et_pwd_again, "newpass98");
        UserSteps.tap(commit, R.id.bt_sure);
        // The mismatch message comes back in a dialog, and the stored password stays
        // UserSteps.PWD.
        assertTrue(AppRun.idleUntil(() -> "两次输入的密码不一致".equals(UserSteps.text(ShadowDialog.getLatestDialog(), R.id.tv_content))));
        assertEquals(UserSteps.PWD, server.store().userByMobile(MOBILE).get("password").getAsString());
    }

    /** The new-password screen gets the mobile and code that the server checked, though the field changed meanwhile. */
    @Test
    public void theCheckedMobileGoesOnThoughTheFieldChangesMeanwhile() throws Exception {
        BackendServer server = AppRun.server();
        GetPwdExerciseActivity get = openGetPwd();
        UserSteps.type(get, R.id.phone, MOBILE);
        String code = UserSteps.askCode(get, server, MOBILE);
        UserSteps.type(get, R.id.valiCode, code);
        // The click goes straight to the view and the phone field is changed before runToNext lets
        // the reply arrive. The extras must therefore hold MOBILE and code, not the later text.
        get.findViewById(R.id.to_next).performClick();
        ((TextView) get.findViewById(R.id.phone)).setText("13800138000");
        CommitPwExerciseActivity commit = AppRun.runToNext(get);
        assertEquals(MOBILE, commit.getIntent().getStringExtra("mobile"));
        assertEquals(code, commit.getIntent().getStringExtra("code"));
    }

    /** Account tab -> login -> "forgot password". */
    private static GetPwdExerciseActivity openGetPwd() {
        LoginExerciseActivity login = UserSteps.openLogin(UserSteps.openMain().get());
        // The "forgot password" link on the login screen opens the first step.
        UserSteps.tap(login, R.id.find_password_tv);
        return AppRun.next(login);
    }

    /** The mobile and its SMS code checked -> the new-password screen. */
    private static CommitPwExerciseActivity verifiedMobile(BackendServer server, GetPwdExerciseActivity get) {
        UserSteps.type(get, R.id.phone, MOBILE);
        // askCode's code is typed as asked for; runToNext then waits for the server's check to
        // start the new-password screen.
        UserSteps.type(get, R.id.valiCode, UserSteps.askCode(get, server, MOBILE));
        UserSteps.tap(get, R.id.to_next);
        return AppRun.runToNext(get);
    }
}
