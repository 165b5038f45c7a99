/*
 * Declares the callbacks and requests of the code-entry screen: sending an SMS code, registering,
 * logging in, and the collation check, whose success carries a boolean.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.entity.User;

import java.util.Map;

/**
 * 描述：短信和注册的处理接口
 */

public interface SmsCodeContract {
    interface View{
        void onSuccessSms(String smsSuccess);
        void onFailSmsInfo(String smsFail);
        void onSuccessRegister(String registerSuccess);
        void onFailRegisterInfo(String registerFail);
        void onSuccessLogin(User user);
        void onFailLoginInfo(String fail);
        void onFailCollation(String fail);
        void onSuccessCollation(boolean success);
    }
    interface Presenter{
        void getSmsInfo(String mobile);
        void getRegisterInfo(Map<String,Object> map);
        void getLoginInfo(Map<String,Object> map);
        void getCollation(String hold);
    }
}
