/*
 * Fetches the product-list advertisements through Volley and reports the result to the view given
 * at construction. getAdver joins the shared domain, a fixed path and the caller's params into a
 * URL. It then queues a GsonRequest that parses the reply into ZYCAdverResponse. A reply with code
 * 200 hands its data to onSuccessAdver, while any other code or a Volley error reaches
 * onFailAdver.
 */
package com.zentatix.product.productlist.presenter;

import com.zentatix.engine.DataHandler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentatix.BaseApplication;
import com.zentatix.engine.httpHelper.GsonRequest;
import com.zentatix.product.productlist.presenter.contract.ZYCProductContract;
import com.zentatix.product.productlist.response.ZYCAdverResponse;
import com.zentatix.utils.UrlGetUtils;

import java.util.HashMap;
import java.util.Map;

public class ZYCProductPresenter implements ZYCProductContract.Presenter {
    private static final String TAG = ZYCProductPresenter.class.getSimpleName();
    private ZYCProductContract.View mView;

    private RequestQueue requestQueue;

    public ZYCProductPresenter(ZYCProductContract.View view) {
        // The queue comes from the application singleton, so these requests share one queue with
        // the rest of the app.
        requestQueue = BaseApplication.getInstance().getRequestQueue();
        this.mView = view;
    }

    @Override
    public void getAdver(Map<String, String> params) {
        String getImgurl = DataHandler.DOMAIN+"/refactoring/investment/common/getProductListAdvertisement";
        String urlGetImg = UrlGetUtils.getRqstUrl(getImgurl, params);
        GsonRequest<ZYCAdverResponse> gsonRequest = new GsonRequest<ZYCAdverResponse>(urlGetImg, ZYCAdverResponse.class, new Response.Listener<ZYCAdverResponse>() {
            @Override
            public void onResponse(ZYCAdverResponse response) {
                // isSuccess tests only code == 200, so a reply with success true but another code
                // is reported through onFailAdver with its msg.
                if(response.isSuccess()){
                    ZYCProductPresenter.this.mView.onSuccessAdver(response.data);
                }else{
                    ZYCProductPresenter.this.mView.onFailAdver(response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // A Volley error sends its toString text to the same failure callback as a non-200
                // reply, so the view handles both alike.
                ZYCProductPresenter.this.mView.onFailAdver(error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map is returned empty, so the request adds no headers of its own.
                Map<String, String> header = new HashMap<>();
                return header;
            }
        };
        // Tagging with the class name lets every advert request from this presenter be cancelled
        // together through the queue's cancelAll(TAG).
        gsonRequest.setTag(TAG);
        requestQueue.add(gsonRequest);
    }
}
