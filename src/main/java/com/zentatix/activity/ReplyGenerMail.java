/*
 * Reuses the compose screen and, when the intent carries a ReceivedMail under beanSouMsg,
 * readdresses the text to its sender with a 回复： title.
 */
package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.entity.ReceivedMail;
import com.zentatix.manager.TitleManager;

/**
 * 回复站内信：显示所回复的信（extra beanSouMsg）的发件人为收件人，标题为 "回复：" + 原标题
 */
public class ReplyGenerMail extends SendMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, "回复", true);
        ReceivedMail mail = getIntent().getParcelableExtra("beanSouMsg");
        // Without the extra, the parent's recipient line from receiverName stays as it was.
        if (mail != null) {
            info.setText("收件人：" + mail.getSender_name() + "\n标题：回复：" + mail.getTitle());
        }
    }
}
