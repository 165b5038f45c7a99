package com.zentatix.activity;

/**
 * 消息通知, the home bell: the message center's list under this title (the web pages' toAotice()
 * opens the same list).
 */
public class AoticeActivity01 extends MessageCenterActivity {

    @Override
    protected String getCenterTitle() {
        return "消息通知";
    }
}
