package com.zentatix.activity.user.resonse;

/**
 * Holds a reply with status code, flag and message; isSuccess checks only code.
 */
public class SmsCodeResponse {
    public int code;
    public boolean success;
    public String msg;


    /**
     * 交易成功
     */
    public boolean isSuccess() {
        return 200 == code;
    }

}
