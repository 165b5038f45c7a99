/*
 * Pairs the confirm-password view's three result callbacks with the single request method that
 * drives them.
 */
package com.zentatix.activity.user.contract;

import java.util.Map;

public interface CommitPwdContract {
    interface View{
        void onSuccessCommitPwd(String success);
        void onFaiCommitPwdInfo(String fail);
        void onFaileToast(String fail);
    }
    interface Presenter{
        void getCommitPwdInfo(Map<String,Object> map);
    }
}
