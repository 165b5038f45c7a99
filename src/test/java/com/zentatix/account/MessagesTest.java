/*
 * Drives the message center against the test server from AppRun.server(). A user logged in through
 * AccountSteps opens the center from the home screen, opens one message and then marks all as
 * read. The test checks both the screen texts and the readStatus that the server's store keeps for
 * each message id. A second case logs in a number that has no messages and expects the empty view.
 */
package com.zentatix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MessageCenterActivity;
import com.zentatix.activity.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aMessageOpensAndIsReadThenReadAllAndTheDotGoes() throws Exception {
        BackendServer server = AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13800138000");
        MessageCenterActivity center = AccountSteps.open(AccountSteps.tap(home, R.id.fl_message));
        // The list fills in later, so the test idles until a message title shows before it checks
        // the title with its unread count of 2.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(center).contains("回款通知")));
        assertTrue(AppRun.texts(center).contains("消息中心(2)"));

        ListView list = AppRun.find(center, ListView.class);
        // The position is offset by the list's header views so that the second data row is
        // clicked: with one header, position 2. The view argument is null and the id is 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        MessageDetailActivity detail = AccountSteps.open(AccountSteps.started(center));
        assertTrue(AppRun.texts(detail).contains("您获得一个50元出借红包，请在有效期内使用。"));
        // Only the opened message must turn to readStatus "1" on the server. Message 3 is checked
        // to still be "0", so opening one message does not mark the others.
        assertTrue(AppRun.idleUntil(() -> "1".equals(Store.str(server.store().find("messages", "id", "2"), "readStatus"))));
        assertEquals("0", Store.str(server.store().find("messages", "id", "3"), "readStatus"));

        center.findViewById(R.id.btn_all_read).performClick();
        // The all-read button must reach the server, so the unread message 3 turns to "1" as well.
        assertTrue(AppRun.idleUntil(() -> "1".equals(Store.str(server.store().find("messages", "id", "3"), "readStatus"))));
        // the title drops the count once the app has the reply
        assertTrue(AppRun.texts(center), AppRun.idleUntil(() -> AppRun.texts(center).contains("消息中心\n")));
        AccountSteps.backHome();
        // Back on the home screen, the unread badge must hide once nothing is unread.
        assertTrue(AppRun.idleUntil(() -> !home.findViewById(R.id.tv_message_num).isShown()));
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyList() throws Exception {
        AppRun.server();
        MainActivityChange home = AccountSteps.logIn("13900139000");
        MessageCenterActivity center = AccountSteps.open(AccountSteps.tap(home, R.id.fl_message));
        // A user with no messages gets the Ll_empty view rather than an empty list.
        assertTrue(AppRun.idleUntil(() -> center.findViewById(R.id.Ll_empty).isShown()));
    }
}
