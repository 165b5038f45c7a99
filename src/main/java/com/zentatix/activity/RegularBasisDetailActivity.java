/*
 * Shows the details of one saved-plan joining record. onCreate reads the product_id, investId and
 * isOut extras, and initView binds the views and then calls initDate, which sends one Volley
 * request if the user is logged in. succeedRespon fills the text views from the response's "data"
 * object, keeps the invested amount in mAccoumt and picks a progress image from dateStatus.
 * onClick forwards investId, mAccoumt and product_id to the claims-change screen, or investId to
 * the received-payments list; tapping before the response arrives forwards mAccoumt as "0".
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.mine.receivable.DetailsReceivableActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.RegularBasisDetailBean;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.LongToTimeUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 定存计划加入记录详情
 */

public class RegularBasisDetailActivity  extends BaseActivity implements View.OnClickListener {
    private String investId;
    private TextView title_tv, principal_tv, expect_earnings, dates_time1, dates_time2, dates_time3,join_time;
    private RequestQueue requen;
    private Map<String, Object> mData;
    private RelativeLayout rl_detail, rl_protocol;
    /**
     * isOut comes from the intent and decides whether join_time shows the invest time or the
     * receive time; mAccoumt starts as "0" and is replaced by invest_amonut only after a
     * successful response.
     */
    private String isOut,mAccoumt="0";
    private ImageView iv_time;
    private View view_line;
    private RegularBasisDetailBean data;
    private TextView tv_receivable,tv_lend;

    /**
     * Default product id, kept unless the intent carries a non-empty "product_id"; it is forwarded
     * under the key "productId".
     */
    private String product_id="8";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }

        setContentView(R.layout.activity_regular_basis_detail);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "自盈存Plus", true);
        requen = BaseApplication.getInstance().getRequestQueue();

        // TextUtils.isEmpty is true for both null and "", so a missing or blank extra leaves the
        // default "8".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("product_id"))){
            product_id=getIntent().getStringExtra("product_id");
        }
        investId = getIntent().getStringExtra("investId");
        isOut = getIntent().getStringExtra("isOut");

        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();

    }

    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        principal_tv = findViewById(R.id.principal_tv);
        expect_earnings = findViewById(R.id.expect_earnings);
        dates_time1 = findViewById(R.id.dates_time1);
        dates_time2 = findViewById(R.id.dates_time2);
        dates_time3 = findViewById(R.id.dates_time3);
        rl_detail = findViewById(R.id.rl_detail);
        rl_protocol = findViewById(R.id.rl_protocol);
        join_time = findViewById(R.id.join_time);
        iv_time = findViewById(R.id.iv_time);
        view_line =findViewById(R.id.view_line);

        tv_receivable = findViewById(R.id.tv_receivable);
        tv_receivable.setText("回款详情");
        rl_detail.setOnClickListener(this);
        rl_protocol.setOnClickListener(this);

        rl_protocol.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        tv_lend= findViewById(R.id.tv_lend);

        // The request is sent last, so every view that succeedRespon writes to is already bound.
        initDate();

    }

    /**
     * 请求网络数据
     */
    private void initDate() {
        // Starts from DataHandler's base parameters for request code "231", then adds type, userId
        // and investId before building the URL.
        Map<String, String> map = DataHandler.getNewParameters("231");
        BaseApplication ba = (BaseApplication) fa.getApplication();
        // When no user is logged in, no request is sent and the screen keeps its layout defaults.
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("userId", ba.getUser_2().getId());
            map.put("investId", investId);
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, error);
            // The timeout is 55 s with one retry; Volley grows the timeout by timeout ×
            // multiplier, so the retry waits up to 55,000 + 55,000 × 1.0 = 110,000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.0f));
            requen.add(request);

        }
    }

    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            mData = JSONManager.getMapForJson(jobj);
            try {
                // An error code of -1 means success; -3 and every other code only toast the server
                // message.
                if (JSONManager.getError(jobj) == -1) {

                    // optString with a "" fallback makes a missing field show empty text instead
                    // of throwing.
                    JSONObject borrowUserInfo = JSONManager.getJSONObject(mData.get("data").toString());

                    title_tv.setText(borrowUserInfo.optString("bid_title",""));
                    principal_tv.setText(borrowUserInfo.optString("invest_amonut",""));
                    expect_earnings.setText(borrowUserInfo.optString("interest_amonut",""));
                    dates_time1.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("invest_time","")));
                    dates_time2.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("interest_time","")));
                    dates_time3.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("receive_time","")));
                    // "0" labels join_time with the invest time; any other value labels it with
                    // the receive time.
                    if (isOut.equals("0")) {
                        join_time.setText("加入时间:"+LongToTimeUtil.stampToDate(borrowUserInfo.optString("invest_time","")));
                    } else {
                        join_time.setText("回款时间:"+LongToTimeUtil.stampToDate(borrowUserInfo.optString("receive_time","")));
                    }
                    // Kept for onClick, which forwards it to the claims-change screen.
                    mAccoumt = borrowUserInfo.optString("invest_amonut","");

                    // "0", "1" and "2" pick the three progress images; any other value, including
                    // a missing field (""), shows the final image.
                    if (borrowUserInfo.optString("dateStatus","").equals("0")) {
                        iv_time.setImageResource(R.mipmap.jindu_regular_zero);
                    } else if (borrowUserInfo.optString("dateStatus","").equals("1")) {
                        iv_time.setImageResource(R.mipmap.jindu_regular_order);
                    } else if (borrowUserInfo.optString("dateStatus","").equals("2")) {
                        iv_time.setImageResource(R.mipmap.jindu_regular_middle);
                    } else {
                        iv_time.setImageResource(R.mipmap.jindu_regular_finally);
                    }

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
            // Network failures and timeouts are handed to DataHandler.errorHandler together with
            // the activity.
            DataHandler.errorHandler(fa, error);
        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_detail:
                Intent detail = new Intent(this, RegularClaimsChangeActivity.class);
                detail.putExtra("investId", investId);
                detail.putExtra("mAccoumt", mAccoumt);
                detail.putExtra("productId", product_id);


                startActivity(detail);

                break;
            case R.id.rl_protocol:
                //已回款列表
                Intent intent = new Intent(this, DetailsReceivableActivity.class);
                // String concatenation turns a null investId into the text "null" rather than a
                // null extra.
                intent.putExtra("record_id", "" + investId);
                startActivity(intent);
                break;
            default:
                break;
        }

    }


}
