/*
 * Fetches one page of bids for a product through Volley and reports the outcome to the view given
 * at construction. getCredtorInfo fills a parameter map, adds a time-bound key when a user is
 * logged in, and passes the map with the endpoint path to DataHandler.getBuildUrls. It then queues
 * a GsonRequest on the shared application queue. A response with code 200 goes to
 * onSuccessCredtorList. Any other code, and any transport error, goes to onFailCredtorInfo.
 */
package com.zentatix.activity.product.contract;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.product.response.CreditorResponse;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.utils.Md5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreditorPresenter implements CreditorContract.Presenter {
    private static final String TAG = CreditorPresenter.class.getSimpleName();
    private RequestQueue requestQueue;
    private CreditorContract.View mView;

    public CreditorPresenter(CreditorContract.View viewI) {
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        mView = viewI;
    }

    /**
     * Adds a "key" entry only for a logged-in user. The value is Md5Util.md5s of the user id, the
     * current local hour as yyyy-MM-dd-HH and ServerConfig.KEY, joined in that order, so it
     * changes at each hour boundary. Guest requests carry no key.
     */
    private void addCommonParams(Map<String, Object> params) {
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            String uidSign =  BaseApplication.getInstance().getUser_2().getId();
            String str = Md5Util.md5s(uidSign + new SimpleDateFormat
                    ("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            params.put("key", str);
        }
    }


    @Override
    public void getCredtorInfo(int currPage, String productLoanType, String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("period", productLoanType);
        // The page number is sent as a decimal string, for example 3 becomes "3", and the page
        // size is fixed at 15 rows.
        params.put("currPage", currPage+"");
        params.put("pageSize", "15");
        params.put("productId", productId);
        addCommonParams(params);
        String url =  DataHandler.DOMAIN;
        String buildUrls = DataHandler.getBuildUrls(params,
                url +"/refactoring/investment/common" + "/queryBidsByPeriod");
        Log.e("债权清间----",buildUrls);
        GsonRequest<CreditorResponse> gsonRequest =
                new GsonRequest<CreditorResponse>(buildUrls,
                        CreditorResponse.class, new Response.Listener<CreditorResponse>() {
                    @Override
                    public void onResponse(CreditorResponse  baseBean) {
                        // isSuccess looks only at code == 200, so a body with success true but
                        // another code still takes the failure path with the server's message.
                        if(baseBean.isSuccess()){
                            mView.onSuccessCredtorList(baseBean.data);
                        } else {
                            mView.onFailCredtorInfo(baseBean.message);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG",error.getMessage(),error);
                        // The view gets the error message as it is, which Throwable allows to be
                        // null.
                        mView.onFailCredtorInfo(error.getMessage());
                    }
                }) {
                    // Returns an empty map, so this request adds no headers of its own.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> header = new HashMap<>();
                        return header;
                    }
                };
        // With the class's simple name as tag, every pending creditor request can be cancelled
        // together through the queue.
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }



}
