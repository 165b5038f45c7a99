package com.zentatix.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.fragment.AccountFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;

import standin.backend.BackendServer;

/** The ways into this area: the app's login screen, the main screen's account tab, and a web page's side. */
final class PayRun {

    /** The stand-in of the running test (set by login). */
    static BackendServer server;

    private PayRun() {
    }

    /** Starts the stand-in and logs the user in on LoginExerciseActivity, as the account tab's login prompt does. */
    static BackendServer login(String mobile) throws Exception {
        BackendServer s = AppRun.server();
        server = s;
        LoginExerciseActivity login = AppRun.logIn(mobile);
        AppRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        drain(login);
        return s;
    }

    /** Logs in, then opens MainActivityChange on the account tab (where login's fast path lands) with its figures loaded. */
    static MainActivityChange accountTab(String mobile) throws Exception {
        login(mobile);
        MainActivityChange main = Robolectric.buildActivity(MainActivityChange.class).setup().get();
        AppRun.tab(main, 3);
        assertTrue(AppRun.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof AccountFragment
                && main.findViewById(R.id.tv_balance_sum) != null
                && AppRun.texts(main).contains("已绑定") | AppRun.texts(main).contains("绑定银行卡")));
        drain(main);
        return main;
    }

    /** Passes over the screens started so far (the host's record of started screens is one for the whole app). */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /**
     * Waits until the activity starts another screen (a server reply may come first; the permission
     * requests some screens make are passed over), then starts that one as the host would.
     */
    static <T extends Activity> T waitNext(Activity from) throws Exception {
        return AppRun.awaitNext(from);
    }

    /** Calls a method of the JavaScript object the screen gave its WebView, as the page's script would. */
    static void js(WebView web, String object, String method, String... args) throws Exception {
        AppRun.bridge(web, object, method, args).call();
        AppRun.idleUntil(() -> true);
    }

    /** What a browser gets for the URL (GET, or POST of the form data). */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = c.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
