/*
 * Declares the two steps of password recovery, sending and checking a mobile code, each with a
 * success and a failure callback on the view.
 */
package com.zentatix.activity.user.contract;

import java.util.Map;

/**
 * 描述：找回密码的业务处理接口
 */

public interface GetPwdContract {
    interface View{
        void onSuccessSendPwd(String success);
        void onFailSendPwdInfo(String fail);

        void onSuccessMobileCode(String success);
        void onFailMobileCodeInfo(String fail);
    }
    interface Presenter{
        void getSendPwdInfo(Map<String,Object> map);

        void getMobileCodeInfo(Map<String,Object> map);
    }
}
