/*
 * Tests registration under Robolectric, opened from login through openRegister, against the server
 * from AppRun.server(). The first test opens the agreement page, then fills the mobile, the SMS
 * code that askCode returns and a password, and registers. It checks the stored password and the
 * app's user, then returns to main to see the masked mobile and the cash-bonus popup. The second
 * checks that a wrong SMS code is refused with no user created. It also checks that a mobile
 * already in use is refused both on typing and on the code button, with no SMS code recorded for
 * it.
 */
package com.zentatix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zentatix.AppRun;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.activity.user.activity.RegisterExerciseActivity;
import com.zentatix.webview.OfflineWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String MOBILE = "15012345678";

    @Test
    public void registerFromLoginThenLandOnTheAccountTabWithTheCashBonus() throws Exception {
        BackendServer server = AppRun.server();
        // The controller is kept, not just the activity, so backTo can bring main back after the
        // register screen finishes.
        ActivityController<MainActivityChange> main = UserSteps.openMain();
        RegisterExerciseActivity reg = openRegister(main.get());

        UserSteps.tap(reg, R.id.tv_authorization_protocol);
        OfflineWebViewActivity agreement = AppRun.next(reg);
        WebView page = agreement.findViewById(R.id.web_content);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/activity/registAgreement/"));

        UserSteps.type(reg, R.id.phone, MOBILE);
        // askCode asks for a code for MOBILE and returns one that the server then accepts, as the
        // successful registration shows.
        UserSteps.type(reg, R.id.valiCode, UserSteps.askCode(reg, server, MOBILE));
        UserSteps.type(reg, R.id.password, "abc654321");
        UserSteps.tap(reg, R.id.register);
        // A successful registration finishes the register screen; the checks below run after that.
        assertTrue(AppRun.idleUntil(reg::isFinishing));

        assertEquals("abc654321", server.store().userByMobile(MOBILE).get("password").getAsString());
        assertEquals(MOBILE, BaseApplication.getInstance().getUser_2().getUserName());
        MainActivityChange back = UserSteps.backTo(main);
        // The account tab shows 15012345678 masked as 150****5678 once its reply is in.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(back).contains("150****5678")));
        // The application's latest popup window must be the cash-bonus one, identified by its open
        // button.
        PopupWindow bonus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the cash-bonus popup", bonus);
        assertTrue(bonus.isShowing());
        assertNotNull(bonus.getContentView().findViewById(R.id.btn_cashbonus_open));
    }

    /** A wrong SMS code gets the server's message; a taken mobile is refused before any code is sent. */
    @Test
    public void takenMobileAndWrongSmsCodeAreRefused() throws Exception {
        BackendServer server = AppRun.server();
        RegisterExerciseActivity reg = openRegister(UserSteps.openMain().get());
        UserSteps.type(reg, R.id.phone, MOBILE);
        String code = UserSteps.askCode(reg, server, MOBILE);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // A code that surely differs from the sent one: if the server sent "000000", "111111" is
        // typed instead.
        UserSteps.type(reg, R.id.valiCode, "000000".equals(code) ? "111111" : "000000");
        UserSteps.type(reg, R.id.password, "abc654321");
        UserSteps.tap(reg, R.id.register);
        assertTrue(AppRun.idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code creates no user and keeps the register screen open.
        assertEquals(null, server.store().userByMobile(MOBILE));
        assertFalse(reg.isFinishing());

        // Typing a mobile already in use brings the refusal toast without any tap.
        UserSteps.type(reg, R.id.phone, "13900139000");
        assertTrue(AppRun.idleUntil(() -> "该用户已存在".equals(ShadowToast.getTextOfLatestToast())));
        // Clearing the toasts means the next assert sees only the toast from the code button.
        ShadowToast.reset();
        UserSteps.tap(reg, R.id.getValiCode);
        assertEquals("该用户已存在", ShadowToast.getTextOfLatestToast());
        // A refused mobile gets no SMS code stored.
        assertEquals(null, server.store().lastSmsCode("13900139000"));
    }

    /**
     * Path to the register screen: account tab, login, register.
     */
    private static RegisterExerciseActivity openRegister(MainActivityChange main) {
        LoginExerciseActivity login = UserSteps.openLogin(main);
        UserSteps.tap(login, R.id.register);
        return AppRun.next(login);
    }
}
