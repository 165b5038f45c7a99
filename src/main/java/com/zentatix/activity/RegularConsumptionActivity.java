/*
 * Shows the detail of one consumer-loan investment, identified by the investId intent extra.
 * onCreate binds the views through initView, which ends by calling initData; initData sends
 * request 233 through the shared Volley queue only for a logged-in user. succeedRespon reads the
 * data object of a successful reply and fills the labels, the term with its unit, the repayment
 * dates and a progress image, and stores the contract URL. onClick then opens that URL in
 * AgreementWebViewActivity, or shows a toast when none is set.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.LongToTimeUtil;
import com.zentatix.webview.AgreementWebViewActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 消费贷
 */
public class RegularConsumptionActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_tv,//标题
            principal_tv,//投标本金
            earnings_tv,//预计收益
            tv_name_creditor,//债权人姓名
            time_limit,//期限
            rate_year,//年华收益率
            type_repayments,//还款方式
            method_compute,//计息方式
            data_repayments,//还款日期
            income_interest;//收益方式
    /**
     * Progress image chosen from dateStatus in the response.
     */
    private ImageView plan_iv;
    /**
     * Filled from invest_time, interest_time and receive_time, each formatted by
     * LongToTimeUtil.stampToDateTwo.
     */
    private TextView time_one,//起息时间
            time_two,//封闭期
            time_three;//回款期
    private RelativeLayout rl_creditor_details; //债权人信息
    /**
     * A tap opens viewpdf_url when the response supplied one.
     */
    private RelativeLayout rl_electron_contract; //电子合同
    private RequestQueue requen;
    private String invest_id;
    /**
     * The whole response as a map; only its data entry is read.
     */
    private Map<String, Object> mData;
    private TextView wait_for_time;//剩余期限
    private TextView waite_for_interest;//剩余利息

//////////////////定期界面233////////////////////
    private String mAccount;
    /**
     * Starts empty, so a tap before the response arrives shows the no-contract toast instead of
     * opening a page.
     */
    private String viewpdf_url = "";
    /**
     * Unit code for period: -1 means years, 0 means months, and anything else means days.
     */
    private String period_unit;
    private String protocol;
    /**
     * Sets the status bar color on Lollipop and later, then reads investId. The request queue must
     * be set before initView, because initView triggers the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_regular_consumption_);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "消费贷", true);
        requen = BaseApplication.getInstance().getRequestQueue();
        invest_id = getIntent().getStringExtra("investId");
        initView();
    }

    /**
     * Looks up every view before initData, since the response listener writes into all of them.
     */
    private void initView() {
        title_tv = (TextView)findViewById(R.id.title_tv);
        principal_tv = (TextView)findViewById(R.id.principal_tv);
        earnings_tv = (TextView)findViewById(R.id.earnings_tv);
        plan_iv = (ImageView)findViewById(R.id.plan_iv);
        time_one = (TextView)findViewById(R.id.time_one);
        time_two = (TextView)findViewById(R.id.time_two);
        time_three = (TextView)findViewById(R.id.time_three);
        rl_creditor_details = (RelativeLayout) findViewById(R.id.rl_creditor_details);
        rl_electron_contract = (RelativeLayout) findViewById(R.id.rl_electron_contract);
        tv_name_creditor = (TextView)findViewById(R.id.tv_name_creditor);
        time_limit = (TextView)findViewById(R.id.time_limit);
        rate_year = (TextView)findViewById(R.id.rate_year);
        type_repayments = (TextView)findViewById(R.id.type_repayments);
        method_compute = (TextView)findViewById(R.id.method_compute);
        data_repayments = (TextView)findViewById(R.id.data_repayments);
        wait_for_time = (TextView)findViewById(R.id.wait_for_time);
        waite_for_interest = (TextView)findViewById(R.id.waite_for_interest);
        income_interest = (TextView)findViewById(R.id.income_interest);

        rl_creditor_details.setOnClickListener(this);
        rl_electron_contract.setOnClickListener(this);

        initData();
    }

    /**
     * Request 233 is built and queued only for a logged-in user; otherwise nothing is sent and the
     * views keep their layout defaults. The retry policy gives each attempt 55 seconds and allows
     * one retry. With a multiplier of 1.0, the retry keeps the same 55-second timeout.
     */
    private void initData() {
        Map<String, String> map = DataHandler.getNewParameters("233");
        BaseApplication ba = (BaseApplication) this.fa
                .getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("userId",ba.getUser_2().getId());
            map.put("investId",invest_id);

            JsonObjectRequest respon = new JsonObjectRequest(
                    DataHandler.getBuildUrl(map), null, succeedRespon,
                    error);
            respon.setRetryPolicy(new DefaultRetryPolicy(
                    55000, 1,
                    1.0f));
            requen.add(respon);
        }
    }

    /**
     * Error code -1 means success; -3 and every other code only show the server message as a
     * toast. Any exception while filling the views is printed, and the fields after it stay unset.
     */
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            mData = JSONManager.getMapForJson(jobj);
            try {
                if (JSONManager.getError(jobj) == -1) {
                    final JSONObject borrowUserInfo;
                    Log.e("打印233接口的数据11111", "打印请求还款页面的" + mData.toString());
                    // The data value is turned back into text and reparsed into a JSONObject, so
                    // that optString can be used with defaults.
                    borrowUserInfo = JSONManager.getJSONObject( mData.get("data")
                            .toString());
                    title_tv.setText(borrowUserInfo.optString("bid_title","")); //标题
                    tv_name_creditor.setText(borrowUserInfo.optString("bid_title","")); //债权人姓名
                    principal_tv.setText(borrowUserInfo.optString("invest_amonut","")); //本金
                    earnings_tv.setText(borrowUserInfo.optString("interest_amonut","")); //收益
                    time_one.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("invest_time","")));//起息时间
                    time_two.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("interest_time","")));//封闭期
                    time_three.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("receive_time","")));//回款时间
                    period_unit = borrowUserInfo.optString("period_unit");//判断剩余期限显示
                    // For example, period 6 with unit 0 shows 6个月; unit -1 shows years, and any
                    // other unit shows days.
                    if (period_unit.equals("-1")) {
                        time_limit.setText(borrowUserInfo.optString("period","")+"年");/**期限*/
                    }else if (period_unit.equals("0")){
                        time_limit.setText(borrowUserInfo.optString("period","")+"个月");/**期限*/
                    }else {
                        time_limit.setText(borrowUserInfo.optString("period","")+"天");/**期限*/
                    }
                    rate_year.setText(borrowUserInfo.optString("apr","")+"%"); //年化收益率
                    type_repayments.setText(borrowUserInfo.optString("repayment_name","")); //还款方式
                    method_compute.setText(borrowUserInfo.optString("interest_name","")); //计息方式
                    income_interest.setText(borrowUserInfo.optString("corpus_interest","")); //收益方式
                    mAccount = borrowUserInfo.optString("bid_amount",""); //标的金额
                    viewpdf_url = borrowUserInfo.optString("viewpdf_url","");/**电子合同*/
                    protocol = borrowUserInfo.optString("pact","");/**协议*/
                    // 按 dateStatus 显示进度图
                    if (borrowUserInfo.optString("dateStatus","").equals("0")){
                        plan_iv.setImageResource(R.mipmap.jindu_regular_zero);
                    }else if (borrowUserInfo.optString("dateStatus","").equals("1")){
                        plan_iv.setImageResource(R.mipmap.jindu_regular_order);
                    }else if (borrowUserInfo.optString("dateStatus","").equals("2")){
                        plan_iv.setImageResource(R.mipmap.jindu_regular_middle);
                    }else {
                        // Any dateStatus other than 0, 1 or 2, including a missing one, shows the
                        // final-stage image.
                        plan_iv.setImageResource(R.mipmap.jindu_regular_finally);
                    }


                    // A repayment time that arrives as the text "null" shows red dashes instead of
                    // a formatted timestamp.
                    if (borrowUserInfo.optString("real_receive_time").equals("null")){/**还款日期暂时为空时*/
                        data_repayments.setTextColor(getResources().getColor(R.color.red));
                        data_repayments.setText("— — —"); //还款日期
                    }else {
                        data_repayments.setText(LongToTimeUtil.stampToDateTwo(borrowUserInfo.optString("real_receive_time",""))); //还款日期
                    }
                } else if (JSONManager.getError(jobj) == -3) {
                    // Both non-success branches show the same server message.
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
            // Network or HTTP failures are passed to DataHandler.errorHandler with this activity.
            DataHandler.errorHandler(fa, error);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_electron_contract: //电子协议
                // Treats an empty URL and the text "null" alike as having no contract.
                if (TextUtils.isEmpty(viewpdf_url) || "null".equals(viewpdf_url)) {
                    Toast.makeText(fa, "未分配到对应的电子协议", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(this, AgreementWebViewActivity.class);
                    intent.putExtra("mUrl", viewpdf_url);
                    startActivity(intent);
                }
                break;
            // Other clicks, including rl_creditor_details, do nothing here.
            default:
                break;
        }
    }
}
