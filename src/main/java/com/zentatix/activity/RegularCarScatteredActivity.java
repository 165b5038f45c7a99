/*
 * Shows one scattered-bid investment with its repayment periods. onCreate reads investId, and
 * initView binds the views, creates empty lists and sends one Volley request if the user is logged
 * in. On success, succeedRespon fills the header views from the "bid" object, appends each
 * "period" entry to carList as a CarScatteredBean, and only then calls initData. initData attaches
 * the agreement click handler and the list adapter. Until a fully parsed response arrives, the
 * period list stays empty and tapping the agreement row does nothing.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.RegularCarsScatteredAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CarScatteredBean;
import com.zentatix.entity.CommonTextBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.LongToTimeUtil;
import com.zentatix.webview.AgreementWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularCarScatteredActivity extends BaseActivity {
    private RequestQueue requen;
    private TextView title_tv, invest_money, earnings_tv, buy_principal_tv, rate_tv, yuqi_shouyi_tv, data_buy_tv, time_invest_tv, time_expire_tv, repay_type_tv;
    /**
     * viewpdf_url is set from the bid's viewpdf_url on success and read by the agreement row's
     * click handler.
     */
    private String investId, viewpdf_url;
    private RecyclerView rl_view;
    private CommonTextBean textBean;
    private List<CommonTextBean> mList;
    private CarScatteredBean carScatteredBean;
    /**
     * Backing list for the adapter; it is filled before initData creates the adapter.
     */
    private List<CarScatteredBean> carList;
    private RegularCarsScatteredAdapter scatteredAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rl_protocol;
    private Map<String, Object> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }

        setContentView(R.layout.regular_car_scattered_activity);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "散标", true);
        requen = BaseApplication.getInstance().getRequestQueue();
        investId = getIntent().getStringExtra("investId");
        initView();
    }

    private void initView() {
        rl_protocol = (RelativeLayout) findViewById(R.id.rl_protocol);
        title_tv = (TextView) findViewById(R.id.title_tv);
        invest_money = (TextView) findViewById(R.id.invest_money);
        earnings_tv = (TextView) findViewById(R.id.earnings_tv);
        buy_principal_tv = (TextView) findViewById(R.id.buy_principal_tv);
        rate_tv = (TextView) findViewById(R.id.rate_tv);
        yuqi_shouyi_tv = (TextView) findViewById(R.id.yuqi_shouyi_tv);
        data_buy_tv = (TextView) findViewById(R.id.data_buy_tv);
        time_invest_tv = (TextView) findViewById(R.id.time_invest_tv);
        time_expire_tv = (TextView) findViewById(R.id.time_expire_tv);
        repay_type_tv = (TextView) findViewById(R.id.repay_type_tv);

        rl_view = (RecyclerView) findViewById(R.id.rl_view);
        rl_view.setHasFixedSize(true);
        // Turns off the RecyclerView's own nested scrolling so its rows move with the rest of the
        // page.
        rl_view.setNestedScrollingEnabled(false);
        mList = new ArrayList<>();
        // Created before the request is sent, so the response can append to it.
        carList = new ArrayList<>();
        initRequest();
    }

    /**
     * Reached only from a successful response after carList is filled, so the adapter starts with
     * every period row already present.
     */
    private void initData() {
        rl_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a non-empty URL that is not the text "null"; Android's optString
                // returns "null" for a JSON null value.
                if (!TextUtils.isEmpty(viewpdf_url) && !"null".equals(viewpdf_url)) {
                    Intent contract = new Intent(RegularCarScatteredActivity.this, AgreementWebViewActivity.class);
                    contract.putExtra("mUrl", viewpdf_url);
                    startActivity(contract);
                } else {
                    Toast.makeText(fa, "未分配到对应的电子协议", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // carList is already filled here, so the adapter needs no change notification.
        scatteredAdapter = new RegularCarsScatteredAdapter(R.layout.item_regular_cars_catterd, carList);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rl_view.setLayoutManager(linearLayoutManager);
        rl_view.setAdapter(scatteredAdapter);

    }


    private void initRequest() {
        // Same request pattern as the detail screen, with request code "234".
        Map<String, String> map = DataHandler.getNewParameters("234");
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("userId", ba.getUser_2().getId());
            map.put("investId", investId);
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, error);
            // A 55 s timeout with one retry; a multiplier of 1.0 doubles the retry's timeout to
            // 110 s.
            request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.0f));
            requen.add(request);

        }
    }

    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            mData = JSONManager.getMapForJson(jobj);
            try {
                // -1 is success; any other code only toasts the server message.
                if (JSONManager.getError(jobj) == -1) {
                    // The "data" object carries a "bid" object for the header fields and a
                    // "period" array for the list rows.
                    JSONObject borrowUserInfo = JSONManager.getJSONObject(mData.get("data").toString());
                    JSONObject borrowUserInfo1 = JSONManager.getJSONObject(borrowUserInfo.get("bid").toString());

                    viewpdf_url = borrowUserInfo1.optString("viewpdf_url", "");

                    // getJSONArray throws JSONException when "period" is missing; the catch below
                    // then skips all header fields and initData.
                    int len = borrowUserInfo.getJSONArray("period").length();

                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            // Each array element is turned back into JSON text and parsed by
                            // fastjson into a CarScatteredBean.
                            carScatteredBean = JSON.parseObject(borrowUserInfo.getJSONArray("period").get(i).toString(), CarScatteredBean.class);
                            carList.add(carScatteredBean);
                        }


                    }


                    // get() throws JSONException on a missing key. For example, if repayment_name
                    // is absent, the earlier views are filled but initData never runs, so the list
                    // and agreement row stay inactive.
                    title_tv.setText(borrowUserInfo1.get("bid_title").toString());
                    invest_money.setText(borrowUserInfo1.get("invest_amonut").toString());
                    earnings_tv.setText(borrowUserInfo1.get("interest_amonut").toString());
                    buy_principal_tv.setText(borrowUserInfo1.get("invest_amonut").toString());
                    // apr is shown with a percent sign, for example "8.5%".
                    rate_tv.setText(borrowUserInfo1.get("apr").toString() + "%");
                    yuqi_shouyi_tv.setText(borrowUserInfo1.get("interest_amonut").toString());
                    data_buy_tv.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo1.get("invest_time").toString()));
                    String period_unit = borrowUserInfo1.get("period_unit").toString();
                    // "-1" means years, "0" means months and any other unit means days; a period
                    // of 12 with unit "0" shows "12个月".
                    if (period_unit.equals("-1")) {
                        time_invest_tv.setText(borrowUserInfo1.get("period").toString() + "年");
                    } else if (period_unit.equals("0")) {
                        time_invest_tv.setText(borrowUserInfo1.get("period").toString() + "个月");
                    } else {
                        time_invest_tv.setText(borrowUserInfo1.get("period").toString() + "天");
                    }
                    time_expire_tv.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo1.get("receive_time").toString()));
                    repay_type_tv.setText(borrowUserInfo1.get("repayment_name").toString());


                    // Runs last, so the adapter and click handler are attached only when every
                    // header field parsed.
                    initData();
                } else if (JSONManager.getError(jobj) == -3) {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures and timeouts go to DataHandler.errorHandler with the activity.
            DataHandler.errorHandler(fa, error);
        }
    };


}
