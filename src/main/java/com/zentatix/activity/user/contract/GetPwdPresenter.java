/*
 * Runs the two server steps of password recovery: sending a code to a mobile number, then checking
 * that code. Each step is a JSONRequest on the application queue. Results come back through the
 * view, except a rejected check, which is shown as a toast on the application context. Network
 * errors in both steps are only logged.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.engine.DataHandler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.user.resonse.GetPweResponse;
import com.zentatix.activity.user.resonse.MobileCodeResponse;
import com.zentatix.engine.httpHelper.JSONRequest;

import java.util.Map;

/**
 * 描述：找回密码的业务处理
 */

public class GetPwdPresenter implements GetPwdContract.Presenter{
    private static final String TAG = GetPwdPresenter.class.getSimpleName();
    private RequestQueue requestQueue;
    private GetPwdContract.View mView;
    public GetPwdPresenter(GetPwdContract.View viewI){
        // The application's queue, so the view is held only through mView.
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = viewI;
    }
    @Override
    public void getSendPwdInfo(Map<String, Object> mp) {
        String urlRegister = DataHandler.DOMAIN+"/finance-api/forgetPassword/sendMobileCode";
        JSONRequest<GetPweResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, GetPweResponse.class, new Response.Listener<GetPweResponse>() {
            @Override
            public void onResponse(GetPweResponse response) {
                // Any non-success response, whatever its code, goes to onFailSendPwdInfo with the
                // server message.
                if (response.isSuccess()){
                    mView.onSuccessSendPwd(response.msg);
                }else{
                    mView.onFailSendPwdInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view receives no callback for a network error on the send step.
                Log.e(TAG, error.getMessage(), error);
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void getMobileCodeInfo(Map<String, Object> mp) {

        String urlRegister = DataHandler.DOMAIN+"/finance-api/forgetPassword/checkMobileCode";
        JSONRequest<MobileCodeResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, MobileCodeResponse.class, new Response.Listener<MobileCodeResponse>() {
            @Override
            public void onResponse(MobileCodeResponse response) {
                // Only success reaches the view. A rejected code is shown directly as a short
                // toast, so onFailMobileCodeInfo is never called from this class.
                if (response.isSuccess()){
                    mView.onSuccessMobileCode(response.msg);
                }else{
                    Toast.makeText(BaseApplication.getInstance(),response.msg,Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
            }
        });
        // Both methods use the same tag, so cancelling by it stops pending send and check requests
        // together.
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }
}
