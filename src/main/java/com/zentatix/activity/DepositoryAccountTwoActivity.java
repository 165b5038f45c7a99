/*
 * Shows the name, ID number, bank card and mobile number on record for an existing user and lets
 * them confirm opening a depository account. onCreate fetches these details straight away through
 * requestBankInfoData. The confirm button calls agreeOldUserOpenAccountRequest, whose reply opens
 * AccountSuccessOrfailActivity. Both requests show the loading dialog held in dg, and their
 * success listeners and the shared error listener dismiss it, so dg must be set before each
 * request is queued.
 */
package com.zentatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zentatix.engine.ServerConfig;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DepositoryAccountTwoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView left_arrow;
    private Button btn_confirm;
    private TextView tv_phone;//手机号
    private TextView tv_name;
    private TextView tv_id_num;//身份证号码
    private TextView tv_bank_card;//绑定的银行卡
    private TextView tv_protocol;//银行资金存管账户开户协议
    protected RequestQueue requen;// volley执行队列
    /**
     * Loading dialog of the latest request; each request replaces it, and the listeners dismiss
     * whichever one is current.
     */
    private Dialog dg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depository_account_two);

        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);

        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_id_num = (TextView)findViewById(R.id.tv_id_num);
        tv_bank_card = (TextView)findViewById(R.id.tv_bank_card);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_protocol = (TextView)findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(this);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // 设置导航栏风格
        TitleManager.showTitle(this, null, R.string.open_depository_account,
                true, 0, R.string.tv_back, 0);
        requen = BaseApplication.getInstance().getRequestQueue();

        BaseApplication.getInstance().addActivity(this);
        requestBankInfoData();

    }

    /**
     * 调用接口查询开户需要的银行卡号、身份证号码、姓名、手机号
     */
    protected void requestBankInfoData() {
        dg = UIManager.getLoadingDialog(this,"加载中...");
        dg.show();
        Map<String, String> mp = new HashMap<>();
        mp.put("userId", BaseApplication.getInstance().getUser_2().getId());
        // With a null body Volley's JsonObjectRequest issues a GET; userId goes into the URL built
        // by DataHandler.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(mp, "/payment/fy/addingOldUser"),null,
                bankInfoSucceedRespon, error);
        // 55-second timeout with one retry and a backoff multiplier of 1, so the retry waits the
        // same 55 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(request);


    }

    private Response.Listener<JSONObject> bankInfoSucceedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code = jobj.optString("error");
            // An error value of "-1" means success and the fields are filled from the data object;
            // any other code only shows the server's msg.
            if ("-1".equals(code)) {
                JSONObject data = jobj.optJSONObject("data");
                tv_name.setText(data.optString("name"));
                tv_id_num.setText(data.optString("idNumber"));
                tv_bank_card.setText(data.optString("bankCard"));
                tv_phone.setText(data.optString("mobile"));
            } else {
                Toast.makeText(DepositoryAccountTwoActivity.this, jobj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                agreeOldUserOpenAccountRequest();
                break;
            case R.id.tv_protocol://存管账户开户协议
                Intent protocol_one = new Intent(fa, ProJectWebViewActivity.class);
                protocol_one.putExtra("url", ServerConfig.getServerRoot() + "/activity/bankaccountinfo/");
                startActivity(protocol_one);
                break;
            case R.id.left_arrow:
                finish();
                break;

        }
    }

    private void agreeOldUserOpenAccountRequest() {
        dg = UIManager.getLoadingDialog(this,"加载中...");
        dg.show();
        Map<String, String> map = new HashMap<>();
        // The request is queued only for a logged-in user.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            map.put("userId", BaseApplication.getInstance().getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map,"/payment/fy/addOldUser"), null,
                    succeedRespon, error);
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }

    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code = jobj.optString("error");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if ("-1".equals(code)) {

                // On success only isSuccess is sent; on failure the server's msg goes along too,
                // and the result screen opens in both cases.
                bundle.putBoolean("isSuccess", true);
                intent.putExtras(bundle);
            } else {
                String msg = jobj.optString("msg");
                bundle.putBoolean("isSuccess", false);
                bundle.putString("msg", msg);
            }
            intent.putExtras(bundle);
            intent.setClass(DepositoryAccountTwoActivity.this, AccountSuccessOrfailActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Shared by both requests: closes the dialog and hands network or server failures to
     * DataHandler.errorHandler.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dg.dismiss();
            DataHandler.errorHandler(fa, error);
        }
    };
}
