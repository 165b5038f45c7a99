/*
 * Shows the text details of one bid, fetched from the server. newInstance packs a JSON string, a
 * title and a bid id into the fragment's arguments. onViewCreated reads them back, parses the JSON
 * string into a map, and queues one GET request on the application's shared Volley queue. The
 * success listener puts the response's "info" text into info_tv when the error code is -1 and
 * shows the response message as a toast otherwise. info_tv is set in onCreateView, so the request
 * must be sent only after the view exists.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BidDetail;
import com.zentatix.manager.JSONManager;

import java.util.Map;

import org.json.JSONObject;

public class RegularDetailsFragment extends BaseFragment {
    private View view;
    private BidDetail data;
    private Map<String, Object> mData, mapData;
    private String jsonString;
    JSONObject jobj;
    private boolean isInitOk = false;
    private String title_name;
    private TextView info_tv;

    private RequestQueue requen;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout root's XML layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.regular_profile_details_fragment, null);

        info_tv=view.findViewById(R.id.info_tv);
        return view;
    }

    /**
     * The keys "str", "title_name" and "bidId" must match the ones read in onViewCreated, and
     * arguments are restored by the framework when the fragment is recreated.
     */
    public static RegularDetailsFragment newInstance(String jsonString, String title_name,String bidId) {
        RegularDetailsFragment trans = new RegularDetailsFragment();
        Bundle b = new Bundle();
        b.putString("str", jsonString);
        b.putString("title_name", title_name);
        b.putString("bidId", bidId);

        trans.setArguments(b);
        return trans;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requen= BaseApplication.getInstance().getRequestQueue();
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance.
        jsonString = getArguments().getString("str");
        title_name = getArguments().getString("title_name");
        bidId= getArguments().getString("bidId");

        jobj = JSONManager.getJSONObject(jsonString);
        mData = JSONManager.getMapForJson(jobj);
        initView();
        initRequest();
    }
    private String bidId;
    private void initView() {

    }

    /**
     * 网络请求
     */
    private void initRequest() {
        Map<String, String> map = DataHandler.getNewParameters("237");
        BaseApplication application = (BaseApplication) fa.getApplication();
        map.put("type","0");
        // Parameters start from DataHandler's set for "237", then add type 0 and this fragment's
        // bid id.
        map.put("bidId",bidId);
        Log.e("智盈存的页面的请求url" , "" + DataHandler.getBuildUrl(map));
        // A null request body makes Volley send this as a GET.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, error);
        // A 50000 ms timeout with one retry and backoff multiplier 1.0 means up to about 100 s
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requen.add(request);
    }
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            Log.e("智盈存的页面的请求url1111111" , "" + jobj.toString());
            mapData = JSONManager.getMapForJson(jobj);
            try {
                if (JSONManager.getError(jobj) == -1) {

                    // optString returns an empty string when "info" is absent, so the view is
                    // cleared instead of throwing.
                    info_tv.setText(jobj.optString("info").toString());


                } else if (JSONManager.getError(jobj) == -3) {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // fa is passed as the context for DataHandler's error handling.
            DataHandler.errorHandler(fa, error);
        }
    };
}
