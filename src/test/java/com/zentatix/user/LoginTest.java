/*
 * Tests login from the account tab under Robolectric, through UserSteps against the server from
 * AppRun.server(), whose store holds users, sessions and the last image code. The first test
 * follows a first login into gesture creation. It checks what the login stored: the user id, the
 * session cookie, isfirst_reg, the push alias and the customer-service user id. It then creates
 * the gesture and sees the account tab. The second covers the empty-account dialog, the server's
 * wrong-password replies and the image-code dialog. The third checks the order of the remembered
 * accounts in the user_list preference.
 */
package com.zentatix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.CreateGesturePasswordActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.UnlockGesturePasswordActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.push.SharedUtil;

import cn.jpush.android.api.JPushInterface;
import com.qiyukf.unicorn.api.Unicorn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInFromTheAccountTabThenSetTheGestureAndSeeTheAccount() throws Exception {
        BackendServer server = AppRun.server();
        // The push alias and customer-service user info are static fields; resetting them to null
        // ensures the asserted values come from this login.
        JPushInterface.alias = null;
        Unicorn.userInfo = null;
        MainActivityChange main = UserSteps.openMain().get();
        LoginExerciseActivity login = UserSteps.openLogin(main);
        // With no saved gesture, login leads to the unlock screen, which moves on to gesture
        // creation.
        UnlockGesturePasswordActivity unlock = UserSteps.logIn(login, "13800138000", UserSteps.PWD);
        assertNotNull("first login asks for a gesture", unlock);
        CreateGesturePasswordActivity create = AppRun.next(unlock);
        assertNotNull(create);

        // The cookie is the store's session for user 10001 wrapped in quotes: a session abc is
        // saved as SP2P_SESSION="abc".
        String session = server.store().user("10001").get("sp2pSession").getAsString();
        BaseApplication app = BaseApplication.getInstance();
        assertEquals("10001", app.getUser_2().getId());
        assertEquals("SP2P_SESSION=\"" + session + "\"", new SharedUtil(app).getStringValueByKey("cookie"));
        assertEquals("2", app.getSharedPreferences("isfirst_reg", 0).getString("isfirst_reg", ""));
        // The alias is "ZX" followed by the user id.
        assertEquals("ZX10001", JPushInterface.alias);
        assertEquals("10001", Unicorn.userInfo.userId);

        // A three-cell gesture is refused with the at-least-four message. The four-cell one is
        // drawn twice, to enter and confirm it, before main opens and the pattern is saved.
        UserSteps.draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2);
        assertTrue(AppRun.texts(create).contains("至少连接4个点，请重试"));
        UserSteps.draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
        UserSteps.draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5);
        MainActivityChange home = AppRun.next(create);
        assertTrue(app.getLockPatternUtils().savedPatternExists());
        UserSteps.accountTab(home);
        // The masked name waits for the account reply; the coin count, from the same reply, is
        // then checked without waiting.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(home).contains("138****8000")));
        assertTrue(AppRun.texts(home), AppRun.texts(home).contains("粽币：120个"));
    }

    /**
     * The empty-field check on the phone, then the rules of the login replies as gson fills them
     * (activity/user/resonse): code 2006 shows the server's message, 2007 asks for the image code,
     * a refused image code (not 200) shows its message, and only 200 logs in.
     */
    @Test
    public void emptyFieldWrongPasswordAndTheImageCode() throws Exception {
        BackendServer server = AppRun.server();
        LoginExerciseActivity login = UserSteps.openLogin(UserSteps.openMain().get());
        // With the account field empty, the dialog comes from the screen's own check and not from
        // a server reply.
        UserSteps.tap(login, R.id.login_login_bt);
        assertEquals("账号不能为空", UserSteps.text(ShadowDialog.getLatestDialog(), R.id.login_dialog_message));

        UserSteps.type(login, R.id.login_username_et, "13900139000");
        UserSteps.type(login, R.id.login_pwd_et, "abc000000");
        // The server counts wrong passwords for the account. The replies give two tries left, then
        // one, then demand the image code. Each dialog is closed with tv_sure before the next tap.
        String[] replies = {"密码错误，您还可以输入2次", "密码错误，您还可以输入1次", "密码错误次数过多，请输入图形验证码后再登录"};
        for (String reply : replies) {
            UserSteps.tap(login, R.id.login_login_bt);
            assertTrue(reply, AppRun.idleUntil(() -> reply.equals(UserSteps.text(ShadowDialog.getLatestDialog(), R.id.tv_content))));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        }
        assertFalse(BaseApplication.getInstance().getUser_2().isLogged());

        // Once the image code is demanded, even the right password brings the image-code dialog
        // (code 2007) instead of logging in.
        UserSteps.type(login, R.id.login_pwd_et, UserSteps.PWD);
        UserSteps.tap(login, R.id.login_login_bt);
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_write_code) != null));
        Dialog code = ShadowDialog.getLatestDialog();
        assertNotNull("the image from getCodeImg", ((ImageView) code.findViewById(R.id.iv_code)).getDrawable());
        ((EditText) code.findViewById(R.id.et_write_code)).setText("12");
        code.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRun.idleUntil(() -> "验证码错误".equals(UserSteps.text(code, R.id.tv_code_error))));
        ((EditText) code.findViewById(R.id.et_write_code)).setText(server.store().obj("runtime").get("lastCaptcha").getAsString());
        code.findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRun.idleUntil(() -> !code.isShowing()));
        // A passed image code only closes the dialog with a toast; a further tap on login is
        // needed, and it logs in as 10002.
        assertEquals("验证成功，请重新登录", ShadowToast.getTextOfLatestToast());

        UserSteps.tap(login, R.id.login_login_bt);
        assertTrue(AppRun.runToNext(login) instanceof UnlockGesturePasswordActivity);
        assertEquals("10002", BaseApplication.getInstance().getUser_2().getId());
    }

    /** A login puts its account first in the accounts the phone remembers and keeps the others. */
    @Test
    public void loginKeepsTheOtherRememberedAccounts() throws Exception {
        AppRun.server();
        MainActivityChange main = UserSteps.openMain().get();
        // Seeds one remembered account before logging in with another; the list read back must
        // hold the new account first and the seeded one second.
        main.getSharedPreferences("user_list", 0).edit().putString("user_list", "[{username=13900139000}]").commit();
        assertNotNull(UserSteps.logIn(UserSteps.openLogin(main), "13800138000", UserSteps.PWD));
        JSONArray saved = new JSONArray(main.getSharedPreferences("user_list", 0).getString("user_list", null));
        assertEquals(2, saved.length());
        assertEquals("13800138000", saved.getJSONObject(0).getString("username"));
        assertEquals("13900139000", saved.getJSONObject(1).getString("username"));
    }
}
