/*
 * Declares the login screen's callbacks for login outcomes, code-image retrieval and code
 * checking. It also declares the three request methods whose responses the presenter routes to
 * those callbacks.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.activity.user.bean.GetImgBean;
import com.zentatix.entity.User;

import java.util.Map;

public interface LoginExerciseContract {
    interface View{
        void onSuccessLogin(User user);
        void onFailLoginInfo(String fail);
        void onFailCheckCodeInfo(String fail);
        void onSuccesCheckCode(String success);
        void onSuccessGetImg(GetImgBean bean);
        void onFailGetImgInfo(String fail);
        void onNoAccount(String account);
        void onSuthCode();
    }
    interface Presenter{
        void getLoginInfo(Map<String,Object> map);
        void getCheckCodeInfo(Map<String,Object> map);
        void getGetImgInfo(Map<String,String> map);
    }
}
