/*
 * Posts the new password for the mobile-based reset to the server and maps each response onto one
 * of three view callbacks. Network errors become a fixed toast message.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.engine.DataHandler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.user.resonse.SavePwdResponse;
import com.zentatix.engine.httpHelper.JSONRequest;

import java.util.Map;

/**
 * 描述：找回密码确认密码页面
 */

public class CommitPwdPresenter implements CommitPwdContract.Presenter{
    private static final String TAG = CommitPwdPresenter.class.getSimpleName();
    private RequestQueue requestQueue;
    /**
     * Receives every callback; it is set once in the constructor and never cleared in this class.
     */
    private CommitPwdContract.View mView;
    /**
     * The Volley queue is the application's one queue, not built from the view, and all
     * presenter instances share it.
     */
    public CommitPwdPresenter(CommitPwdContract.View viewI){
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = viewI;
    }

    @Override
    public void getCommitPwdInfo(Map<String, Object> mp) {
        String urlRegister = DataHandler.DOMAIN+"/finance-api/forgetPassword/savePasswordByMobile";
        JSONRequest<SavePwdResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, SavePwdResponse.class, new Response.Listener<SavePwdResponse>() {
            @Override
            public void onResponse(SavePwdResponse response) {
                // Success goes to onSuccessCommitPwd and code 2002 to onFaiCommitPwdInfo. Any
                // other code, for example 2001, goes to onFaileToast, and each call carries the
                // server message.
                if (response.isSuccess()){
                    mView.onSuccessCommitPwd(response.msg);
                }else if(response.code == 2002) {
                    mView.onFaiCommitPwdInfo(response.msg);
                } else{
                    mView.onFaileToast(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors are logged and reported to the view as a toast.
                Log.e(TAG, error.getMessage(), error);
                mView.onFaileToast("网络请求失败");
            }
        });
        // The tag is the class's simple name, so cancelling by this tag on the shared queue drops
        // pending requests from every instance of this presenter.
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }
}
