/*
 * Static helpers used by several screens. They give the logged-in user from the application
 * object, send an SMS verification-code request that drives a button's enabled state and
 * countdown, and answer a mail-delete request. Requests go through the app-wide volley queue held
 * by BaseApplication.
 */
package com.zentatix.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.entity.User;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.utils.ButtonsCd;

import java.util.Map;

import org.json.JSONObject;

/**
 * 几个页面共用的旧网关请求
 */
public class ComAsk {

    /** 发送注册短信验证码（旧网关 OPT 4，参数 mobile） */
    public static final String OPT_VERIFY_CODE = "4";

    /** 当前登录用户 */
    public static User getUser(Context context) {
        // The application class has to be BaseApplication, or this cast fails.
        return ((BaseApplication) context.getApplicationContext()).getUser_2();
    }

    /** 发送短信验证码，成功后按钮倒计时 60 秒，失败提示并恢复按钮 */
    public static void getVerifyCode(String mobile, final Context context, final Button button) {
        Map<String, String> mp = DataHandler.getNewParameters(OPT_VERIFY_CODE);
        mp.put("mobile", mobile);
        // Disabling the button before the request stops repeat taps. Only the failure branch turns
        // it back on; on success ButtonsCd takes over the button.
        button.setEnabled(false);
        DataHandler.sendRequest(queue(), mp, context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                JSONObject jobj = (JSONObject) msg.obj;
                if (msg.what == JsonListener.WHAT_SUCCESS && JSONManager.getError(jobj) == -1) {
                    new ButtonsCd(60000, 1000, button).start();
                } else {
                    button.setEnabled(true);
                    // With no reply object the button is re-enabled without a toast.
                    if (jobj != null) {
                        ToastManager.showShort(context, JSONManager.getMsg(jobj));
                    }
                }
            }
        }, true, true, true);
    }

    /** 删除站内信：信由调用者传入（没有已知的服务器请求），直接回调 handler(what=200)，由调用页移除 */
    public static void deleteMail(Context context, Handler handler, String ids) {
        // ids and context are not used. The message goes through the handler's queue, so the
        // caller's code runs after this method returns.
        handler.sendEmptyMessage(JsonListener.WHAT_SUCCESS);
    }

    private static RequestQueue queue() {
        return BaseApplication.getInstance().getRequestQueue();
    }
}
