/*
 * Volley error listener that closes the request's loading dialog and sends empty message 0 to the
 * caller's Handler. When showLog is set, it also shows a toast chosen by the error's cause. Every
 * error is logged whatever showLog is.
 */
package com.zentatix.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.manager.L;
import com.zentatix.manager.ToastManager;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * volley 请求错误回调
 *
 */
public class JsonErrorListener implements Response.ErrorListener {

    private Context context;
    private Dialog dialog;
    private Handler handler;
    private boolean showLog;

    /**
     * @param showLog 是否显示错误提示
     */
    public JsonErrorListener(Context context, Handler handler, Dialog dg, boolean showLog) {
        // handler and dg may be null, and each is then skipped in onErrorResponse.
        this.context = context;
        dialog = dg;
        this.handler = handler;
        this.showLog = showLog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed first, so it does not stay on screen after a failure.
        if (dialog != null)
            dialog.dismiss();
        if (handler != null)
            handler.sendEmptyMessage(0);

        Throwable th = error.getCause();
        // Network-type causes give 网络异常, and JSON or EOF causes give 服务器错误. A missing cause gives
        // the maintenance text, and any other cause type shows nothing.
        if (showLog){
            if (th != null) {
                if ((th instanceof ConnectException) || (th instanceof SocketException)
                        || (th instanceof java.net.UnknownHostException))
                    ToastManager.showShort(context, "网络异常");
                if (th instanceof JSONException || th instanceof EOFException)
                    ToastManager.showShort(context, "服务器错误");
            } else {
                ToastManager.showShort(context, "服务器维护中o(︶︿︶)o");
            }
        }

        L.e("DataHander request Error! msg:" + error.getMessage() + "\n cause:" + error.getCause() + "\n local msg:"
                + error.getLocalizedMessage());
    }

}
