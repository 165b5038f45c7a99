package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.fragment.PushMessageFragment;
import com.zentatix.manager.TitleManager;

/**
 * 消息中心: hosts the in-app message list (PushMessageFragment: OPT 244 paging, 一键已读 with
 * OPT 246) and shows the unread count it reports in the title.
 */
public class MessageCenterActivity extends BaseActivity implements PushMessageFragment.FragmentCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list belongs to a user: a visitor (the home bell) logs in first.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            startActivity(new Intent(this, LoginExerciseActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_message_center);
        showCenterTitle();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_message_content, new PushMessageFragment()).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PushMessageFragment) {
            ((PushMessageFragment) fragment).setmFragmentCallBack(this);
        }
    }

    /**
     * The title of this screen; the other entries to the message list name it their own way.
     */
    protected String getCenterTitle() {
        return "消息中心";
    }

    private void showCenterTitle() {
        int unread = BaseApplication.getInstance().getMsgUnreadCount();
        String title = unread > 0 ? getCenterTitle() + "(" + unread + ")" : getCenterTitle();
        TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
    }

    @Override
    public void changeMsgUnreadCount() {
        showCenterTitle();
    }
}
