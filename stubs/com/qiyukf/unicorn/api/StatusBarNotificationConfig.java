/* Stand-in for the Qiyu SDK's StatusBarNotificationConfig (not served by any registry here): the chat notification's icon. */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
}
