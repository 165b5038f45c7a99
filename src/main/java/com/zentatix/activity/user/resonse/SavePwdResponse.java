package com.zentatix.activity.user.resonse;

/**
 * Holds a reply with only a status code and message; isSuccess compares code to 200.
 */
public class SavePwdResponse {

    public int code;
    public String msg;

    /**
     * 交易成功
     */
    public boolean isSuccess() {
        return 200 == code;
    }

}
