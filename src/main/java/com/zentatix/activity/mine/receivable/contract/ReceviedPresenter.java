/*
 * Fetches the repayment details for the activity. getCommitReceived builds the request URL from
 * the parameter map and a fixed endpoint path, then sends a GsonRequest on the application's
 * Volley queue with the user id as a header. It reports back through the view callbacks.
 */
package com.zentatix.activity.mine.receivable.contract;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.activity.mine.receivable.resonse.ReceivedDetailResonse;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.httpHelper.GsonRequest;

import java.util.HashMap;
import java.util.Map;

public class ReceviedPresenter implements ReceivedDetailContract.Presenter {
    private static final String TAG = ReceviedPresenter.class.getSimpleName();

    private ReceivedDetailContract.View mView;
    private RequestQueue requestQueue;


    public ReceviedPresenter(ReceivedDetailContract.View view) {
        // The application's queue, so the queue does not hold the activity.
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = view;

    }

    @Override
    public void getCommitReceived(Map<String, Object> mp) {
        String url =DataHandler.DOMAIN;

        String buildUrls = DataHandler.getBuildUrls(mp,
                url + "/refactoring/investment/xianxihouben/exit/receivedDetail");
        GsonRequest<ReceivedDetailResonse> gsonRequest = new GsonRequest<ReceivedDetailResonse>(buildUrls, ReceivedDetailResonse.class, new Response.Listener<ReceivedDetailResonse>() {
            @Override
            public void onResponse(ReceivedDetailResonse response) {
                // A response that parses but is flagged unsuccessful goes to the same failure
                // callback as a network error, carrying the server's message.
                if (response.isSuccess()) {
                    mView.onSuccessReceived(response.data);
                } else {
                    mView.onFaiCommitReceived(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // Volley's message can be null, which the activity's toast then shows as null.
                mView.onFaiCommitReceived(error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("id", BaseApplication.getInstance().getUser_2().getId());
                return header;
            }
        };
        // The tag lets requestQueue.cancelAll(TAG) drop the pending requests of this class.
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);

    }


}
