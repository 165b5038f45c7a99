package com.zentatix.activity.user.resonse;

import com.zentatix.entity.User;

import java.io.Serializable;

/**
 * Holds a login reply carrying a User result and can be serialized. The status code is sorted into
 * three checks: 200 for success, 400 for a request error and 500 for a server error; any other
 * code fails all three.
 */
public class LoginExerciseResponse implements Serializable {
    public int code;
    public boolean success;
    public String msg;

    public User result;


    /**
     * 交易成功
     */
    public boolean isSuccess() {
        return 200 == code;
    }

    /**
     * 请求参数错误
     */
    public boolean isAppErr() {
        return 400 == code;
    }

    /**
     * 服务出错
     */
    public boolean isSerErr() {
        return 500 == code;
    }

}
