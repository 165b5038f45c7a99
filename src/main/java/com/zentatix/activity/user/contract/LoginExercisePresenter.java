/*
 * Drives the login screen's three server calls: password login, fetching a code image from a URL
 * built from its parameters, and checking an entered code. Each call builds its URL from
 * DataHandler.DOMAIN and wraps it in a request whose listener routes the response to the view. The
 * request is then tagged with the class name and added to the shared application queue.
 */
package com.zentatix.activity.user.contract;

import com.zentatix.engine.DataHandler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.user.resonse.CheckCodeResponse;
import com.zentatix.activity.user.resonse.GetImgResponse;
import com.zentatix.activity.user.resonse.LoginExerciseResponse;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.engine.httpHelper.JSONRequest;
import com.zentatix.utils.UrlGetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：正常登陆的业务处理
 */

public class LoginExercisePresenter implements LoginExerciseContract.Presenter {
    private static final String TAG = LoginExercisePresenter.class.getSimpleName();
    private RequestQueue requestQueue;
    private LoginExerciseContract.View mView;
    public LoginExercisePresenter( LoginExerciseContract.View viewI) {
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = viewI;
    }

    @Override
    public void getLoginInfo(Map<String, Object> mp) {
        String urlRegister = DataHandler.DOMAIN+"/finance-api/user/login";
        JSONRequest<LoginExerciseResponse> jsonRequest = new JSONRequest<>(urlRegister, mp, LoginExerciseResponse.class, new Response.Listener<LoginExerciseResponse>() {
            @Override
            public void onResponse(LoginExerciseResponse response) {
                // Codes are checked in order. Success comes first; code 2007 calls onSuthCode with
                // no message; codes 2005, 2006, 2008 or 2009 call onNoAccount with the server
                // message; any other code falls to onFailLoginInfo. For example, code 2006 reaches
                // onNoAccount, while code 2010 reaches onFailLoginInfo.
                if (response.isSuccess()){
                    mView.onSuccessLogin(response.result);
                }else if (response.code == 2007){
                    mView.onSuthCode();
                }else if (response.code == 2005 || response.code == 2006 ||response.code == 2008 || response.code == 2009){
                    mView.onNoAccount(response.msg);
                }else {
                    mView.onFailLoginInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Login transport errors are logged and reported to the view.
                Log.e(TAG, error.getMessage(), error);
                mView.onFailLoginInfo(error.getMessage());
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void getGetImgInfo(Map<String,String> mp) {
        String getImgurl = DataHandler.DOMAIN+"/finance-api/user/getCodeImg";
        // Unlike the other two calls, this one puts its parameters into the URL through
        // UrlGetUtils instead of passing them to the request as a map.
        String urlGetImg = UrlGetUtils.getRqstUrl(getImgurl, mp);
        GsonRequest<GetImgResponse> gsonRequest = new GsonRequest<GetImgResponse>(urlGetImg, GetImgResponse.class,
                new Response.Listener<GetImgResponse>() {
                    @Override
                    public void onResponse(GetImgResponse response) {
                       // A successful response passes its result bean on; any other code passes
                       // only the message.
                       if (response.isSuccess()){
                           mView.onSuccessGetImg(response.result);
                       }else {
                           mView.onFailGetImgInfo(response.msg);
                       }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // As with login, this error path also notifies the view. It passes
                // error.getMessage(), which can be null.
                mView.onFailGetImgInfo(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                return header;
            }
        };
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }

    @Override
    public void getCheckCodeInfo(Map<String, Object> mp) {
        String checkCodeUrl = DataHandler.DOMAIN+"/finance-api/user/checkCode";
        JSONRequest<CheckCodeResponse> jsonRequest = new JSONRequest<>(checkCodeUrl, mp, CheckCodeResponse.class, new Response.Listener<CheckCodeResponse>() {
            @Override
            public void onResponse(CheckCodeResponse response) {
                // Every non-success code goes to onFailCheckCodeInfo; unlike login, no codes are
                // singled out.
                if (response.isSuccess()){
                    mView.onSuccesCheckCode(response.msg);
                } else{
                    mView.onFailCheckCodeInfo(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error here is only logged, so neither check-code callback fires.
                Log.e(TAG, error.getMessage(), error);
            }
        });
        jsonRequest.setTag(TAG);
        requestQueue.add(jsonRequest);
    }
}
