/*
 * Checks the contact-us screen opened from the account tab: the texts loaded from the backend and
 * each entry (online service, dialling, sharing the download page, copying the QQ number, the
 * about page). It also checks the version check, which needs storage permission and then either
 * toasts or shows an update dialog, depending on the version code the backend reports. The effects
 * of the service and share libraries are read from static fields of Unicorn and ShareAction.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.mine.ContactUsActivity;
import com.zentatix.dialog.UpdateDialog;

import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void contactsServicePhoneShareQqAboutAndTheVersionCheck() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13800138000");
        ContactUsActivity contact = AccountSteps.open(AccountSteps.tap(home, R.id.tv_contact_us));
        // The phone number arrives with the backend's reply, so it is waited for before all texts
        // are read.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(contact).contains("400-000-0000")));
        String seen = AppRun.texts(contact);
        for (String s : new String[]{"客服电话（工作日 9:00-18:00)", "800012345", "2.9.1 (已是最新)"}) {
            assertTrue(s + " in " + seen, seen.contains(s));
        }

        contact.findViewById(R.id.fl_service).performClick();
        // The first element of the last recorded service request must be the service name.
        assertEquals("示例客服", Unicorn.serviceRequests.get(Unicorn.serviceRequests.size() - 1)[0]);
        Intent dial = AccountSteps.tap(contact, R.id.fl_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone entry only opens the dialler with a tel: uri; it places no call.
        assertEquals("tel:400-000-0000", dial.getDataString());
        contact.findViewById(R.id.fl_download).performClick();
        // The download entry shares the backend root plus /app/download as a web link.
        assertEquals(server.root() + "/app/download", ShareAction.shared.get(ShareAction.shared.size() - 1).getWeb().toUrl());
        contact.findViewById(R.id.fl_qq).performClick();
        ClipboardManager cm = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ entry copies the number to the clipboard.
        assertEquals("800012345", cm.getText().toString());
        Intent about = AccountSteps.tap(contact, R.id.fl_about_us);
        assertEquals(BaseWebActivity.class.getName(), AccountSteps.screen(about));
        assertEquals(server.root() + "/wechat/about", about.getStringExtra("url"));

        // the version check needs the storage permission first
        contact.findViewById(R.id.fl_version).performClick();
        // Without the permission the check stops at this toast and sends no request.
        assertEquals("请设置本应用的存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        contact.findViewById(R.id.fl_version).performClick();
        assertTrue(AppRun.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // Raising the backend's appVersion code to 292 makes the next check report a newer version
        // and show the UpdateDialog.
        server.store().obj("appVersion").addProperty("code", 292);
        contact.findViewById(R.id.fl_version).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }
}
