package com.zentatix.activity;

/**
 * 系统消息 (account entry): the message center's list under this title.
 */
public class SystemMessage extends MessageCenterActivity {

    @Override
    protected String getCenterTitle() {
        return "系统消息";
    }
}
