/* Stand-in for the Qiyu SDK's YSFUserInfo (not served by any registry here): the user the chat is for. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
