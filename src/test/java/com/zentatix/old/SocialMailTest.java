/*
 * Exercises the member page, the followed-users list and the received-mail detail screen, each
 * opened with OldRun.open. Unfollowing is checked both on screen and in the store's follows for
 * user 10001, including a second confirm issued while the first removal is still pending. The mail
 * screen gets its list and start position as extras; deleting moves on to the next mail, and
 * backing out hands the deleted id back in the result under removedItem.
 */
package com.zentatix.old;

import static com.zentatix.old.OldRun.intent;
import static com.zentatix.old.OldRun.open;
import static com.zentatix.old.OldRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.MemberInfoActivity;
import com.zentatix.activity.MyfocusedActivity;
import com.zentatix.activity.ReceivedMailDetail;
import com.zentatix.activity.ReplyGenerMail;
import com.zentatix.activity.SendMessageActivity;
import com.zentatix.entity.ReceivedMail;
import com.zentatix.entity.Time;
import com.zentatix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SocialMailTest {

    @Test
    public void followedUsersMemberPageAndMails() throws Exception {
        BackendServer server = OldRun.logIn();
        MemberInfoActivity member = open(MemberInfoActivity.class, intent(MemberInfoActivity.class));
        assertTrue(shows(member, "他的借款"));

        MyfocusedActivity focused = open(MyfocusedActivity.class, intent(MyfocusedActivity.class));
        assertTrue(AppRun.texts(focused), shows(focused, "lisi2017"));
        // Rows are reached through the pull-to-refresh wrapper's inner ListView; child 0 is the
        // first followed user shown.
        ListView lv = ((PullToRefreshListView) focused.findViewById(R.id.pull_list)).getRefreshableView();
        View row = lv.getChildAt(0);
        // The row's mail button opens the compose screen already addressed to that user.
        row.findViewById(R.id.email).performClick();
        SendMessageActivity write = AppRun.next(focused);
        assertTrue(shows(write, "收件人：lisi2017"));
        // Unfollowing asks for confirmation first; only the dialog's confirm button sends the
        // request.
        row.findViewById(R.id.focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(focused).contains("lisi2017")));
        // One follow is left for user 10001, so the seed data holds two for that user; the last
        // test removes both and ends at zero.
        assertEquals(1, server.store().all("follows", "userId", "10001").size());

        ArrayList<ReceivedMail> mails = new ArrayList<>();
        mails.add(mail(11, "借款审核通过", "张三"));
        mails.add(mail(12, "还款提醒", "系统"));
        // The mails go in as a parcelable list with position 0, so the screen starts on the first;
        // all of them share the same fixed time.
        ReceivedMailDetail inbox = open(ReceivedMailDetail.class, intent(ReceivedMailDetail.class)
                .putParcelableArrayListExtra("beanSouMsg", mails).putExtra("position", 0));
        assertTrue(shows(inbox, "借款审核通过"));
        // Deleting the shown mail moves the screen on to the next one in the list.
        inbox.findViewById(R.id.delete).performClick();
        assertTrue(shows(inbox, "还款提醒"));
        // The arrow_back button opens the reply screen for the mail now shown, whose title carries
        // the reply prefix.
        inbox.findViewById(R.id.arrow_back).performClick();
        ReplyGenerMail reply = AppRun.next(inbox);
        assertTrue(shows(reply, "标题：回复：还款提醒"));
        // Backing out sets the result: removedItem holds the deleted mail's id 11 as a string, and
        // the deleted title must no longer be on screen.
        inbox.onBackPressed();
        assertEquals("11", org.robolectric.Shadows.shadowOf(inbox).getResultIntent().getStringExtra("removedItem"));
        assertFalse(AppRun.texts(inbox).contains("借款审核通过"));
    }

    @Test
    public void aMailDeletedAsTheNextIsShownIsTheOneRemoved() throws Exception {
        ArrayList<ReceivedMail> mails = new ArrayList<>();
        mails.add(mail(11, "借款审核通过", "张三"));
        mails.add(mail(12, "还款提醒", "系统"));
        mails.add(mail(13, "投标成功", "系统"));
        ReceivedMailDetail inbox = open(ReceivedMailDetail.class, intent(ReceivedMailDetail.class)
                .putParcelableArrayListExtra("beanSouMsg", mails).putExtra("position", 0));
        assertTrue(shows(inbox, "借款审核通过"));
        // Delete and down are tapped back to back, before the deletion has settled; the screen
        // must still land on the second mail.
        inbox.findViewById(R.id.delete).performClick();
        inbox.findViewById(R.id.down).performClick();
        assertTrue(shows(inbox, "还款提醒"));
        // Going up afterwards must not bring the deleted first mail back.
        inbox.findViewById(R.id.up).performClick();
        AppRun.idleUntil(() -> true);
        assertFalse(AppRun.texts(inbox).contains("借款审核通过"));
    }

    @Test
    public void unfollowingTheNextUserWhileTheFirstIsBeingRemovedRemovesThatUser() throws Exception {
        BackendServer server = OldRun.logIn();
        MyfocusedActivity focused = open(MyfocusedActivity.class, intent(MyfocusedActivity.class));
        assertTrue(shows(focused, "wangwu2016"));
        ListView lv = ((PullToRefreshListView) focused.findViewById(R.id.pull_list)).getRefreshableView();
        // The first row's unfollow is confirmed, which starts its removal.
        lv.getChildAt(0).findViewById(R.id.focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
        // the second row's dialog is opened before the first removal comes back
        lv.getChildAt(1).findViewById(R.id.focus).performClick();
        // The second row's dialog is opened and kept before the first removal's reply is
        // processed, so its confirm acts on the row it was opened for.
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(focused).contains("lisi2017")));
        second.findViewById(R.id.warn_sure_bt).performClick();
        assertTrue(AppRun.idleUntil(() -> !AppRun.texts(focused).contains("wangwu2016")));
        // Both follows end up removed, leaving none for user 10001.
        assertEquals(0, server.store().all("follows", "userId", "10001").size());
    }

    /**
     * Builds a mail with the given id, title and sender; the content wraps the title in a
     * paragraph tag, and every mail gets one fixed epoch-millisecond time.
     */
    private static ReceivedMail mail(long id, String title, String sender) {
        ReceivedMail m = new ReceivedMail();
        m.setId(id);
        m.setTitle(title);
        m.setContent("<p>" + title + "</p>");
        m.setSender_name(sender);
        Time t = new Time();
        t.setTime(1551427200000L);
        m.setTime(t);
        return m;
    }
}
