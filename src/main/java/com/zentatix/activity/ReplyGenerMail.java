package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.entity.ReceivedMail;
import com.zentatix.manager.TitleManager;

/**
 * 回复站内信（extra beanSouMsg 为所回复的信）：收件人为原发件人，标题为 "回复：" + 原标题
 */
public class ReplyGenerMail extends SendMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, "回复", true);
        ReceivedMail mail = getIntent().getParcelableExtra("beanSouMsg");
        if (mail != null) {
            receiver_edt.setText(mail.getSender_name());
            title_edt.setText("回复：" + mail.getTitle());
        }
    }
}
