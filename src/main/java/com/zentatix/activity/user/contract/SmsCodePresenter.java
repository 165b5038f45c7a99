/*
 * Serves the code-entry screen with four independent server calls: sending an SMS code,
 * registering, logging in and the collation check on a mobile number. Each call builds its URL
 * from DataHandler.DOMAIN and attaches a listener that maps success to one view callback and
 * failure to another. The request is then tagged with the class name and queued on the
 * application's shared RequestQueue. Only the SMS and login calls report network errors to the
 * view.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.engine.DataHandler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.user.resonse.CollationResponse;
import com.zentatix.activity.user.resonse.LoginExerciseResponse;
import com.zentatix.activity.user.resonse.RegisterResponse;
import com.zentatix.activity.user.resonse.SmsCodeResponse;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.engine.httpHelper.JSONRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：验证码页面的短信和注册的处理
 */

public class SmsCodePresenter implements SmsCodeContract.Presenter{
    private static final String TAG = SmsCodePresenter.class.getSimpleName();
    private RequestQueue requestQueue;
    private SmsCodeContract.View mView;
    public SmsCodePresenter(SmsCodeContract.View viewI){
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = viewI;
    }
    @Override
    public void getSmsInfo(String mobile) {
        String url = DataHandler.DOMAIN+"/finance-api/sms/validatecode";
        String m = mobile;
        // getSmsInfo builds its own parameters instead of taking a map. smsType is always the
        // string "1", and mobile is passed through as given, even when it is null.
        Map<String , Object> params = new HashMap<>();
        params.put("smsType","1");
        params.put("mobile",m);
        JSONRequest<SmsCodeResponse> jsonRequest = new JSONRequest<>(url, params, SmsCodeResponse.class, new Response.Listener<SmsCodeResponse>() {
            @Override
            public void onResponse(SmsCodeResponse response) {
                if (response.isSuccess()){
                    mView.onSuccessSms(response.msg);
                }else{
                    mView.onFailSmsInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                // Network errors are reported with error.toString(), which includes the exception
                // class name, whereas login sends getMessage().
                mView.onFailSmsInfo(error.toString());
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void getRegisterInfo(Map<String, Object> mp) {
        String urlRegister = DataHandler.DOMAIN+"/finance-api/user/register";
        JSONRequest<RegisterResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, RegisterResponse.class, new Response.Listener<RegisterResponse>() {
            @Override
            public void onResponse(RegisterResponse response) {
                // The server message is logged before routing, on both success and failure.
                Log.e("Register--",response.msg);
                if (response.isSuccess()){
                    mView.onSuccessRegister(response.msg);
                }else{
                    mView.onFailRegisterInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Registration network errors are only logged; neither register callback fires.
                Log.e(TAG, error.getMessage(), error);
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void getLoginInfo(Map<String, Object> mp) {
        String urlRegister = DataHandler.DOMAIN+"/finance-api/user/login";
        JSONRequest<LoginExerciseResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, LoginExerciseResponse.class, new Response.Listener<LoginExerciseResponse>() {
            @Override
            public void onResponse(LoginExerciseResponse response) {
                // Unlike LoginExercisePresenter, every non-success code here, including 2007 and
                // 2005, goes to onFailLoginInfo.
                if (response.isSuccess()){
                    mView.onSuccessLogin(response.result);
                }else{
                    mView.onFailLoginInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                mView.onFailLoginInfo(error.getMessage());
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void getCollation(String mobile) {
        String getImgurl = DataHandler.DOMAIN+"/finance-api/user/usernameExist/";
        // The mobile is appended as given after the trailing slash; for example, "12345" yields
        // .../user/usernameExist/12345.
        String urlGetImg = getImgurl+mobile;
        GsonRequest<CollationResponse> gsonRequest = new GsonRequest<CollationResponse>(urlGetImg, CollationResponse.class,
                new Response.Listener<CollationResponse>() {
                    @Override
                    public void onResponse(CollationResponse response) {
                        if (response.isSuccess()){
                            // Success passes the boolean result, not the message, to the view.
                            mView.onSuccessCollation(response.result);
                        }else {
                            mView.onFailCollation(response.msg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors here are only logged, so no collation callback fires.
                Log.e("TAG", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty header map on each call, so the request sends no headers of its
                // own.
                Map<String, String> header = new HashMap<>();
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }
}
