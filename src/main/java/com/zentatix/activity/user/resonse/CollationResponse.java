package com.zentatix.activity.user.resonse;

/**
 * Holds a reply whose result is a boolean; isSuccess checks only code against 200.
 */
public class CollationResponse {
    public int code;
    public boolean success;
    public boolean result;
    public String msg;

    /**
     * 交易成功
     */
    public boolean isSuccess() {
        return 200 == code;
    }
}
