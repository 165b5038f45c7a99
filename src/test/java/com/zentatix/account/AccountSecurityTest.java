/*
 * Drives the account-security screen of a logged-in user against the backend server. It covers the
 * masked mobile, the gesture-lock switch, each list row, the risk and transaction-password links,
 * and log out. Log out must end the session on the server and clear the app's user, saved pattern,
 * cookie, push alias and service user. Other tests cover a user without a security question
 * setting one, and a user without a depository account being sent to open one. Every test reaches
 * the screen through security(), which opens it from the settings icon.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.AccountSecurityActivity;
import com.zentatix.activity.AlterTranpwActivity;
import com.zentatix.activity.AlterloginpwActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.FindTransitonPWActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.SecurityAnsActivity;
import com.zentatix.activity.SecurityEmailActivity;
import com.zentatix.activity.SecurityPhoneActivity;
import com.zentatix.activity.webview.WebNoPlanActivity;
import com.zentatix.view.LockPatternView;

import cn.jpush.android.api.JPushInterface;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Test
    public void securityShowsTheUserSwitchesTheLockOpensItsScreensAndLogOutClearsTheUser() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13800138000");
        BaseApplication app = BaseApplication.getInstance();
        AccountSecurityActivity sec = security(home);
        assertTrue(AppRun.texts(sec).contains("138****8000"));

        CheckBox lock = sec.findViewById(R.id.cb_gestures_password);
        // The switch starts checked for this user, so the first click turns the lock off.
        assertTrue(lock.isChecked());
        lock.performClick();
        // The state goes to the application's isfirst_reg preference: "3" after switching off and
        // "2" after switching back on.
        assertEquals("3", app.getSharedPreferences("isfirst_reg", 0).getString("isfirst_reg", ""));
        lock.performClick();
        assertEquals("2", app.getSharedPreferences("isfirst_reg", 0).getString("isfirst_reg", ""));

        // all six rows show in the list, each opens its screen
        ListView rows = sec.findViewById(R.id.account_secu_list);
        // The expected screens are listed in row order, so index i is both the list position and
        // the screen that row must start.
        Class<?>[] screens = {SecurityEmailActivity.class, SecurityPhoneActivity.class, SecurityAnsActivity.class,
                AlterloginpwActivity.class, AlterTranpwActivity.class, FindTransitonPWActivity.class};
        // getChildCount counts only laid-out rows, so all six must fit; each row's bottom must
        // also stay within the list's height, so none is cut off.
        assertEquals(screens.length, rows.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            assertTrue(rows.getChildAt(i).getBottom() <= rows.getHeight());
            // performItemClick takes the row view, its position and an id, all given as i; the
            // intent it starts is read back through AccountSteps.started.
            rows.performItemClick(rows.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), AccountSteps.screen(AccountSteps.started(sec)));
        }
        // For this user the login-password entry opens the change screen directly; the second test
        // shows a user without a security question being sent elsewhere first.
        assertEquals(AlterloginpwActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(sec, R.id.login_pwd_ry)));

        Intent risk = AccountSteps.tap(sec, R.id.risk_assess_rl);
        assertEquals(BaseWebActivity.class.getName(), AccountSteps.screen(risk));
        assertTrue(risk.getStringExtra("url").endsWith("#/riskAppraisal"));
        // the risk page goes on to invest: RESULT_OK without data
        shadowOf(sec).receiveResult(risk, Activity.RESULT_OK, null);
        // Receiving that result finishes the security screen, so a fresh one is opened before the
        // next tap.
        assertTrue(sec.isFinishing());

        sec = security(home);
        Intent pwd = AccountSteps.tap(sec, R.id.tv_pwd_trad);
        assertEquals(WebNoPlanActivity.class.getName(), AccountSteps.screen(pwd));
        // The transaction-password link passes this relative path whole, with client=3, to the web
        // screen.
        assertEquals("/wechat/home/resetXinAnPwdLoading?client=3", pwd.getStringExtra("url"));

        // A saved four-cell pattern gives log out something to clear, checked below through
        // savedPatternExists.
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        sec = security(home);
        sec.findViewById(R.id.button_exit).performClick();
        // The wait ends when the backend's record for user 10001 no longer holds an sp2pSession,
        // and only then are the app-side effects checked.
        assertTrue(AppRun.idleUntil(() -> !server.store().user("10001").has("sp2pSession")));
        assertTrue(sec.isFinishing());
        assertFalse(app.getUser_2().isLogged());
        assertFalse(app.getLockPatternUtils().savedPatternExists());
        assertEquals("", app.getCookie());
        // alias and userInfo are static fields of the push and service libraries; null shows that
        // log out reset both.
        assertNull(JPushInterface.alias);
        assertNull(Unicorn.userInfo);
        // backHome pauses and resumes the main screen as the host does when screens above it
        // close, so the main screen resumes with no user.
        AccountSteps.backHome();
        // the risk page sent the main screen to the products tab; back on the account tab
        AppRun.click(home, "我的");
        // After log out the account tab shows the login entry and hides the user-info block.
        assertTrue(AppRun.texts(home), AppRun.idleUntil(() -> home.findViewById(R.id.tv_login).isShown()));
        assertFalse(home.findViewById(R.id.cl_user_info).isShown());
    }

    @Test
    public void aUserWithoutSecurityQuestionSetsOneThenChangesTheLoginPassword() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13900139000");
        AccountSecurityActivity sec = security(home);
        // This user has no security question, so the login-password entry opens
        // SecurityAnsActivity instead of the change screen.
        Intent ask = AccountSteps.tap(sec, R.id.login_pwd_ry);
        SecurityAnsActivity ans = AccountSteps.open(ask);
        assertTrue(AppRun.texts(ans).contains("密保问题未设置"));

        // no answer: the backend refuses it and the screen says why
        assertTrue(AppRun.click(ans, "提交"));
        // The toast comes only with the backend's reply, so it is waited for; the screen stays
        // open after the refusal.
        assertTrue(AppRun.idleUntil(() -> "请输入密保答案".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ans.isFinishing());

        // Choosing the second question and entering an answer lets the submit succeed, after which
        // the backend record for 10002 has secretStatus true.
        AppRun.find(ans, Spinner.class).setSelection(1);
        AppRun.find(ans, EditText.class).setText("示例小学");
        AppRun.click(ans, "提交");
        assertTrue(AppRun.idleUntil(ans::isFinishing));
        assertTrue(server.store().user("10002").get("secretStatus").getAsBoolean());
        // This does the host's part of returning: the security screen gets the answer screen's
        // result code for the intent it started.
        shadowOf(sec).receiveResult(ask, shadowOf(ans).getResultCode(), null);

        // the list, read again, shows the question set; 登录密码 and 修改登录密码 lead to the change
        ListView rows = sec.findViewById(R.id.account_secu_list);
        // Row 2 is the security-question row, as in the first test's order; its state text becomes
        // empty once a question is set.
        assertTrue(AppRun.idleUntil(() -> ((TextView) rows.getChildAt(2).findViewById(R.id.tv_security_state)).length() == 0));
        assertEquals(AlterloginpwActivity.class.getName(), AccountSteps.screen(AccountSteps.tap(sec, R.id.login_pwd_ry)));
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        assertEquals(AlterloginpwActivity.class.getName(), AccountSteps.screen(AccountSteps.started(sec)));
    }

    @Test
    public void aUserWithoutDepositoryAccountIsSentToOpenIt() throws Exception {
        AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13900139000");
        // This user's tab offers card binding, and the financial button goes to the
        // depository-opening page rather than top-up.
        assertTrue(AppRun.texts(home).contains("绑定银行卡"));
        Intent open = AccountSteps.tap(home, R.id.bt_financial);
        assertEquals("/front/account/checkFyBank?tpl=0", open.getStringExtra("url"));

        AccountSecurityActivity sec = security(home);
        sec.findViewById(R.id.risk_assess_rl).performClick();
        // The risk row shows a popup instead of opening the risk page; the popup is read as the
        // application's latest one.
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertEquals("您还未开通存管账户,去开通存管账户",
                ((android.widget.TextView) prompt.getContentView().findViewById(R.id.tv_risk_content)).getText().toString());
        // Confirming starts the opening page and finishes the security screen; the intent's text
        // is the failure message.
        prompt.getContentView().findViewById(R.id.bt_ok).performClick();
        Intent web = AccountSteps.started(sec);
        assertEquals(String.valueOf(web), "/front/account/checkFyBank?tpl=0", web.getStringExtra("url"));
        assertTrue(sec.isFinishing());
    }

    /**
     * Opens account security from the settings icon and waits for safe_ly to show. When the user
     * has a real name, it must appear among the screen's texts.
     */
    private static AccountSecurityActivity security(MainActivityChange home) {
        AccountSecurityActivity sec = AccountSteps.open(AccountSteps.tap(home, R.id.iv_setting));
        String name = BaseApplication.getInstance().getUser_2().getRealityName();
        assertTrue(AppRun.idleUntil(() -> sec.findViewById(R.id.safe_ly).isShown()));
        assertTrue(name == null || AppRun.texts(sec).contains(name));
        return sec;
    }
}
