/*
 * Robolectric tests check the update prompt on the main screen. newVersion writes an appVersion
 * object into the server's store with a version code one above the build's own. updateDialog then
 * waits until an UpdateDialog is the latest dialog and is showing, and the tests press its
 * buttons. The download test first grants storage permission, mounts external storage and allows
 * package installs, all before the main screen opens. It then follows the mobile-data warning to
 * an install intent and compares the saved file byte for byte with the server's download.
 */
package com.zentatix.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.BuildConfig;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.dialog.UpdateDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.BackendServer;

/** Job 4: the update check (OPT 127), the download and the hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsDownloadedOverMobileDataAndHandedToTheInstaller() throws Exception {
        BackendServer s = AppRun.server();
        newVersion(s, "0");
        // Each of the three settings has to be in place before the main screen starts, because the
        // check and the download run from its start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivityChange main = HomeSteps.main();
        Dialog d = updateDialog();
        String title = ((TextView) d.findViewById(R.id.tv_title)).getText().toString();
        // The title joins a fixed prefix with the version string that newVersion stored.
        assertEquals("发现新版本 V2.9.2", title);
        assertEquals("修复登录问题", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());

        d.findViewById(R.id.tv_update).performClick();
        // The first update tap only shows a warning about mobile data; the download begins on the
        // confirm button.
        assertTrue(((TextView) d.findViewById(R.id.tv_warn_content)).getText().toString().contains("流量"));
        d.findViewById(R.id.bt_sure).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the file through the app's file provider, so the intent carries a
        // content URI with a read grant instead of a raw file path.
        assertEquals("com.zentatix.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install.getData().getPath().endsWith("/hzed.apk"));
        try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "hzed.apk"))) {
            // The expected bytes are fetched again from the server's download endpoint so the two
            // copies can be compared directly.
            assertArrayEquals("the stand-in's file", read(new URL(s.root() + "/app/download").openStream()), read(in));
        }
        // Once it has handed over to the installer, the main screen finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        AppRun.server();
        MainActivityChange main = HomeSteps.main();
        AppRun.idleUntil(() -> AppRun.texts(main).contains("出借"));
        // The version in the server's store is left as it is; two more seconds of clock after the
        // labels load give the check time to answer.
        HomeSteps.clock(2000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndItsCancelClosesTheApp() throws Exception {
        newVersion(AppRun.server(), "1");
        MainActivityChange main = HomeSteps.main();
        Dialog d = updateDialog();
        // isForce "1" makes the dialog non-cancelable, and its cancel button closes both the
        // dialog and the main screen.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.tv_cancel).performClick();
        AppRun.idleUntil(() -> true);
        assertFalse(d.isShowing());
        assertTrue(main.isFinishing());
    }

    private static void newVersion(BackendServer s, String isForce) {
        JsonObject v = s.store().obj("appVersion");
        // One above the build's VERSION_CODE is enough for the server's version to count as newer.
        v.addProperty("code", BuildConfig.VERSION_CODE + 1);
        v.addProperty("version", "2.9.2");
        v.addProperty("description", "修复登录问题");
        // isForce is sent as the string "0" or "1", not as a boolean.
        v.addProperty("isForce", isForce);
    }

    private static Dialog updateDialog() {
        // The dialog must be both an UpdateDialog and showing, because an earlier or already
        // dismissed dialog can still be the latest one.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop stops when read returns -1 at the end of the stream; for example, 10000 bytes
        // arrive as 4096, 4096 and 1808.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
