/*
 * Requests the invest-award data for a bid and an amount, and reports the result to an
 * InvestWitContract.View. getWit builds the query parameters, and addCommonParams adds an hourly
 * signature for logged-in users. The request then goes onto the application-wide Volley queue with
 * custom headers. Volley delivers either the parsed InvestWitResponse or an error, and each one is
 * routed to one of the view's two callbacks.
 */
package com.zentatix.fragment.product.presenter;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.fragment.product.presenter.contract.InvestWitContract;
import com.zentatix.fragment.product.response.InvestWitResponse;
import com.zentatix.utils.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;


public class InvestWitPresenter implements InvestWitContract.Presenter {
    private static final String TAG = InvestWitPresenter.class.getSimpleName();

    private InvestWitContract.View mView;

    /**
     * Shared queue from BaseApplication, so requests from this presenter run alongside the rest of
     * the app's network traffic.
     */
    private RequestQueue requestQueue;

    public InvestWitPresenter(InvestWitContract.View login) {
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = login;
    }

    /**
     * Adds "key" only for a logged-in user. The key is the MD5 of the user id, the current local
     * hour formatted as yyyy-MM-dd-HH, and ServerConfig.KEY. A request built at 10:59 and one
     * built at 11:00 therefore carry different keys. Anonymous calls get no key at all.
     */
    private void addCommonParams(Map<String, Object> params) {

        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign = BaseApplication.getInstance().getUser_2().getId();
            String key = Md5Util
                    .md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            params.put("key", key);
        }
    }

    @Override
    public void getWit(String bidId, String amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("bidId", bidId);
        params.put("amount", amount);

        addCommonParams(params);
        // getBuildUrls merges the params into the URL, so every parameter must be in the map
        // before this call.
        String url = DataHandler.DOMAIN + "/refactoring/investment/member/zycInvestAward";
        String buildUrls = DataHandler.getBuildUrls(params, url);
        GsonRequest<InvestWitResponse> gsonRequest = new GsonRequest<InvestWitResponse>(buildUrls, InvestWitResponse.class,
                new Response.Listener<InvestWitResponse>() {
                    @Override
                    public void onResponse(InvestWitResponse baseBean) {

                        // Success is decided by isSuccess, which checks code == 200 rather than
                        // the success flag; a non-200 code sends the server message to
                        // onFailWitInfo.
                        if (baseBean.isSuccess()) {
                            mView.onSuccessWit(baseBean.data);
                        } else {
                            mView.onFailWitInfo(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mView.onFailWitInfo(error.getMessage());
            }

        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                header.put("version", "2.9.1");
                return header;
            }
        };
        // The tag lets the queue cancel every pending request from this presenter at once with
        // cancelAll(TAG).
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }
}
