package com.zentatix.activity.user.resonse;

import com.zentatix.activity.user.bean.SetCodeBean;

/**
 * Holds a reply with a SetCodeBean result; isSuccess checks only code against 200, ignoring the
 * success flag.
 */
public class SetCodeResponse {
    public int code;
    public boolean success;
    public String msg;
    public SetCodeBean result;


    /**
     * 交易成功
     */
    public boolean isSuccess() {
        return 200 == code;
    }

}
