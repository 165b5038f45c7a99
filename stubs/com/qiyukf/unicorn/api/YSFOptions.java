/* Stand-in for the Qiyu SDK's YSFOptions (not served by any registry here): the options given to Unicorn.init. */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
}
