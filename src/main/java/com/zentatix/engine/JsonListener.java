/*
 * Receives the parsed JSON body of each request built with it and closes the loading dialog. It
 * then decides whether the reply reaches the caller's Handler as a message with what=WHAT_SUCCESS
 * and the JSON as obj.
 */
package com.zentatix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.zentatix.R;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.manager.UIManager;

import org.json.JSONObject;

/**
 * volley 请求成功回调：关闭加载框，把 JSONObject 以 what=200 交给 handler。
 * errorHandler 为 true 时由 handler 自己判断 error；为 false 时只把成功(error==-1)的结果交给
 * handler，登录过期(-2)弹出登录提示，其他错误提示 msg。
 */
public class JsonListener implements Response.Listener<JSONObject> {

    public static final int WHAT_SUCCESS = 200;

    private Context context;
    private Handler handler;
    private Dialog dialog;
    private boolean errorHandler;

    public JsonListener(Context context, Handler handler, Dialog dg, boolean errorHandler) {
        this.context = context;
        this.handler = handler;
        this.dialog = dg;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed for every reply, including the error cases that return early below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // With errorHandler true nothing is checked here, and every reply is handed on.
        if (!errorHandler) {
            int error = JSONManager.getError(response);
            if (error == -2) {
                // The login dialog needs an Activity; any other context only gets a toast with the
                // same text.
                if (context instanceof Activity) {
                    UIManager.getLoginDialog((Activity) context, R.string.please_login_expired);
                } else {
                    ToastManager.showShort(context, context.getString(R.string.please_login_expired));
                }
                return;
            }
            if (error != -1) {
                ToastManager.showShort(context, JSONManager.getMsg(response));
                return;
            }
        }
        // With a null handler the listener only closes the dialog and shows error prompts.
        if (handler != null) {
            Message msg = handler.obtainMessage(WHAT_SUCCESS, response);
            handler.sendMessage(msg);
        }
    }
}
