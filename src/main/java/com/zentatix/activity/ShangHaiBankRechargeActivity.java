/*
 * Runs a bank-card recharge screen: on start it loads the user's first bound card, balance and
 * phone number, then fetches the bank's recharge limit text, and on confirm it opens a
 * CustomDialog that drives a two-step payment. The dialog hands messages back through handler:
 * what 1 asks for an SMS code, whose reply stores payNumber, and what 0 submits the code with that
 * payNumber to the recharge endpoint. Every network call shows or reuses the single dg loading
 * dialog, and each response listener or the shared error listener dismisses it. The result opens a
 * success or failure screen, or a limit prompt.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CreditCard;
import com.zentatix.manager.UIManager;
import com.zentatix.utils.CustomDialog;
import com.zentatix.utils.PromptingDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangHaiBankRechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancel_left, bank_car, tv_bank_name, tv_bank_num, tv_available_amount, tv_limit_description, tv_quota_explain;
    private Button btn_sure;
    private ImageView control_operate_im;  // 输入框右侧操作图片
    private String phone;
    private EditText edt_amount;// 充值金额
    /**
     * Pattern "##0.00" always gives two decimals and at least one integer digit, so "1234.5"
     * becomes "1234.50" and ".5" becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00"); // 金额处理
    protected RequestQueue requen;
    /**
     * One loading dialog shared by every request; each new request replaces it, and whichever
     * listener answers dismisses the current one.
     */
    private Dialog dg;
    private CustomDialog customDialog; /* 输入验证码后的对话框 */
    /**
     * Set only by a successful SMS-code reply and read when the recharge is submitted; it stays
     * null until then.
     */
    private String payNumber; //支付订单号

    /**
     * initView must run before requestBankInfoData because it assigns requen, which the request is
     * queued on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.shanghai_bank_recharge_activity);
        BaseApplication.getInstance().addActivity(this);
        initView();
        requestBankInfoData();
    }

    /**
     * Receives the callbacks of the CustomDialog built in onClick, since this handler is passed to
     * it. What 0 carries a String array of {code, phone} and submits the recharge with the stored
     * payNumber and the current amount; what 1 carries the phone number and requests an SMS code,
     * but an empty phone only shows a toast and sends nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String[] strs = (String[])msg.obj;
                    String yzm = strs[0];
                    String phone = strs[1];
                    requestRecharge(yzm, payNumber, edt_amount.getText().toString().trim(), phone);
                    break;
                case 1:
                    String phone2 = (String) msg.obj;
                    if ("".equals(phone2)) {
                        Toast.makeText(ShangHaiBankRechargeActivity.this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getVerificationCode(phone2);
                    break;
            }
        }
    };

    // 发送验证码
    private void getVerificationCode(String phone2) {
        // The amount, phone, client "2" and user id go into the URL query, because a null body
        // makes this a GET request. Its reply goes to succeedRespon1, which saves payNumber.
        dg = UIManager.getLoadingDialog(this, "加载中...");
        dg.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("amt", edt_amount.getText().toString().trim());
        map.put("mobile", phone2);
        map.put("client", "2");
        map.put("userId", BaseApplication.getInstance().getUser_2().getId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/sendSMSSHBank"), null, succeedRespon1, error);
				/* 防止网络超时 */
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.0f));
        requen.add(jsonObjectRequest);
    }

    // 充值金额输入监听
    private class mTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Keeps the amount a valid money value: more than two decimals are cut ("12.345" becomes
         * "12.34"), a lone "." becomes "0.", and a leading zero not followed by a point collapses
         * to "0" ("05" becomes "0"). Each setText runs this watcher again on the corrected text,
         * so the later checks see the corrected value. The clear icon is shown only while both the
         * new text and the field are non-empty.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString()
                            .subSequence(0,
                                    s.toString().indexOf(".") + 3);
                    edt_amount.setText(s);
                    edt_amount.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                edt_amount.setText(s);
                edt_amount.setSelection(2);
            }

            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    edt_amount.setText(s.subSequence(0, 1));
                    edt_amount.setSelection(1);
                    return;
                }
            }
            // s may have been replaced by a corrected value above, while editStr reads what the
            // field now holds.
            String current = s.toString();// 获取edittext输入框的输入值
            String editStr = edt_amount.getText().toString().trim();

            if (!TextUtils.isEmpty(current)) {
                if (TextUtils.isEmpty(editStr)) {
                    control_operate_im.setVisibility(View.GONE);
                } else {
                    control_operate_im.setVisibility(View.VISIBLE);
                }
            } else {
                control_operate_im.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Receives the bank-info JSON that requestBankInfoData asks DataHandler to deliver here. It
     * formats the balance, saves the phone used by the confirm dialog, fills in the first card and
     * then asks for that bank's limit text. On success dg is left open here, so getQuotaExplain's
     * reply closes it. An empty card list throws on get(0) and lands in the general catch, which
     * closes dg and leaves the card views empty.
     */
    private Handler handData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jor = (JSONObject) msg.obj;
            String withdrawalAmount = jor.optString("withdrawalAmount");
            withdrawalAmount = df.format(Double.parseDouble(withdrawalAmount));
            phone = jor.optString("mobile");
            try {
                List<CreditCard> creditCards = JSON.parseArray(jor.getJSONArray("userBanks").toString(), CreditCard.class);
                tv_bank_name.setText(creditCards.get(0).getBank_nm());
                String bankNo;
                // Only the first card is shown. Up to 16 chars keeps the first 4 and the last 4
                // ("1234567890123456" shows "1234 **** **** 3456"). Longer numbers
                // keep the chars from index 15, which is the last 4 of a 19-digit number. A number
                // shorter than 4 chars throws and is caught below, so the bank views stay unset.
                if (creditCards.get(0).getCapAcntNo().length() <= 16) {
                    bankNo = creditCards.get(0).getCapAcntNo().substring(0, 4) + " **** **** " + creditCards.get(0).getCapAcntNo().substring(creditCards.get(0).getCapAcntNo().length() - 4);
                } else {
                    bankNo = creditCards.get(0).getCapAcntNo().substring(0, 4) + " **** **** **** " + creditCards.get(0).getCapAcntNo().substring(15);
                }
                tv_bank_num.setText(bankNo);
                // The balance sits in orange between two grey fragments, e.g. "可用余额" + "1234.50" +
                // "元".
                tv_available_amount.setText(Html.fromHtml("<font color='#333333'>可用余额</font>" +
                        "<font color='#FF9900'>" + withdrawalAmount + "</font>" + "<font color='#333333'>元</font>"));
                getQuotaExplain(creditCards.get(0).getParent_bank_id());    /* 请求限额说明 */
            } catch (JSONException e) {
                e.printStackTrace();
                dg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                dg.dismiss();
            }
        }
    };

    /** 发送验证码*/
    private Response.Listener<JSONObject> succeedRespon1 = new Response.Listener<JSONObject>() {
        // An error value of "-1" means success. Any other value shows the server message and
        // closes the code dialog, so the user must open it again from the confirm button.
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            String code = jobj.optString("error");
            String msg = jobj.optString("msg");
            if ("-1".equals(code)) {
                JSONObject data = jobj.optJSONObject("data");
                try {
                    payNumber = data.getString("payNumber");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ShangHaiBankRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
                customDialog.dismiss();
            }
        }
    };

    /** 充值*/
    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        // "-1" opens the success screen with balance and amount passed as strings, "2" shows the
        // limit prompt on this screen, and any other value opens the failure screen with the
        // server message. A success reply without a data object throws JSONException, which is
        // only logged, so nothing is shown after dg closes.
        @Override
        public void onResponse(JSONObject response) {
            dg.dismiss();
             try {
                 String code = response.optString("error");
                 Intent intent2 = new Intent();
                 Bundle b = new Bundle();
                 if ("-1".equals(code)) {    /* 充值成功 */
                     JSONObject data = response.getJSONObject("data");
                     String availableMoney = data.optString("balance");
                     String rechargeMoney = data.optString("amount");
                     b.putString("availableMoney", availableMoney);
                     b.putString("rechargeMoney",rechargeMoney);
                     intent2.putExtras(b);
                     intent2.setClass(ShangHaiBankRechargeActivity.this, RechargeSuccessActivity.class);
                     startActivity(intent2);
                 } else if("2".equals(code)) { /* 充值限额 */
                     String msg = response.optString("msg");
                     showPromptingLimitDialog(msg);
                 } else { /* 充值失败 */
                     b.putString("msg", response.optString("msg"));
                     intent2.putExtras(b);
                     intent2.setClass(ShangHaiBankRechargeActivity.this, RechargeFailActivity.class);
                     startActivity(intent2);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
        }
    };

    /** 限额说明*/
    private Response.Listener<JSONObject> succeedRespon2 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // On success the limit text from data replaces tv_quota_explain; otherwise only a
            // toast with msg appears.
            dg.dismiss();
            String code = jobj.optString("error");
            String msg = jobj.optString("msg");
            if ("-1".equals(code)) {
                tv_quota_explain.setText(jobj.optString("data"));
            } else {
                Toast.makeText(ShangHaiBankRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 错误返回 */
    private Response.ErrorListener error = new Response.ErrorListener() {
        // Shared by all three Volley requests. The error goes to DataHandler.errorHandler first,
        // then the current dg closes.
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            dg.dismiss();
        }
    };

    /**
     * 限额说明
     */
    private void getQuotaExplain(String bankCode) {
        // Shows no dialog of its own: it runs inside handData, while the dialog from
        // requestBankInfoData is still open, and its listeners close that one.
        Map<String, String> map = new HashMap<>();
        map.put("bankCode", bankCode);
        JsonObjectRequest jo = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/getQuickRechargeLimit"), null, succeedRespon2, error);
				/* 防止网络超时 */
        jo.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.0f));
        requen.add(jo);
    }

    /**
     * 充值接口
     */
    private void requestRecharge(String yzm, String payNumber, String amount, String phone) {
        // When the user is not logged in, no request is sent and no dialog appears. client "2"
        // matches the value sent with the code request.
        if (BaseApplication.getInstance().getUser_2().isLogged()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("yzm", yzm);
            map.put("payNumber", payNumber);
            map.put("userId", BaseApplication.getInstance().getUser_2().getId());
            map.put("amount", amount);
            map.put("client", "2");
            map.put("mobile", phone);

            dg = UIManager.getLoadingDialog(this, "加载中...");
            dg.show();
            /* 请求充值 */
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/quickRechargeNew"), null, succeedRespon, error);
            /* 防止网络超时 */
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(55 * 1000, 1, 1.0f));
            requen.add(jsonObjectRequest);
        }
    }

    /** 充值限额提示对话框*/
    private void showPromptingLimitDialog(String msg) {
        // Built fresh on each call with the server message and a single acknowledge button.
        new PromptingDialog(ShangHaiBankRechargeActivity.this, R.style.Dialog, msg, "我知道了").show();
    }

    /**
     * 请求银行卡数据
     */
    protected void requestBankInfoData() {
        // Unlike the other requests, this goes through DataHandler.sendTrueRequest, which is given
        // handData as the handler for the result and the queue set up in initView.
        dg = UIManager.getLoadingDialog(ShangHaiBankRechargeActivity.this, "加载中...");
        dg.show();
        Map<String, String> mp = DataHandler.getNewParameters("98");
        mp.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
        DataHandler.sendTrueRequest(requen, mp, this, handData, false);
    }

    // 初始化控件
    private void initView() {
        cancel_left = (TextView) findViewById(R.id.cancel_left);
        bank_car = (TextView) findViewById(R.id.bank_car);
        control_operate_im = (ImageView) findViewById(R.id.control_operate_im);
        control_operate_im.setOnClickListener(this);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        tv_available_amount = (TextView) findViewById(R.id.tv_available_amount);
        tv_limit_description = (TextView) findViewById(R.id.tv_limit_description);
        tv_quota_explain = (TextView) findViewById(R.id.tv_quota_explain);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_amount.addTextChangedListener(new mTextWatcher());
        // Limits the keyboard to digits and a decimal point, so the watcher only has to fix the
        // form of the number.
        edt_amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_limit_description.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        cancel_left.setOnClickListener(this);
        bank_car.setOnClickListener(this);
        requen = BaseApplication.getInstance().getRequestQueue();
    }

    /**
     * The confirm button checks the amount in order: empty text shows a toast, a value below 100
     * shows a second toast ("99.99" and "0." are refused, "100" passes), and otherwise the code
     * dialog opens. phone + "" yields the string "null" if bank info has not loaded yet. The close
     * listener dismisses the dialog only when confirm is true. Clearing the field through the icon
     * runs the watcher again, which hides the icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:  // 点击确定
                if ("".equals(edt_amount.getText().toString().trim())) {
                    Toast.makeText(ShangHaiBankRechargeActivity.this, "充值金额不能为空", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(edt_amount.getText().toString().trim()) < 100) {
                    Toast.makeText(ShangHaiBankRechargeActivity.this, "充值金额不能小于100", Toast.LENGTH_SHORT).show();
                } else {
                    customDialog = new CustomDialog(ShangHaiBankRechargeActivity.this, R.style.Dialog, handler, edt_amount.getText().toString().trim(), phone + "", new CustomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示");
                    customDialog.show();
                }
                break;
            case R.id.cancel_left:  //关闭该片面，退出
                ShangHaiBankRechargeActivity.this.finish();
                break;
            case R.id.bank_car:  //点击选中银行卡
                Intent intent1 = new Intent(ShangHaiBankRechargeActivity.this, BankCardManageActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_limit_description:   /* 查询限额说明*/
                Intent intent2 = new Intent();
                Bundle b = new Bundle();
                // isClick false is passed to ChoiceBankActivity when it is opened from the limit
                // description link.
                b.putBoolean("isClick", false);
                intent2.putExtras(b);
                intent2.setClass(ShangHaiBankRechargeActivity.this, ChoiceBankActivity.class);
                startActivity(intent2);
                break;
            case R.id.control_operate_im:  // 清除editText中的内容
                edt_amount.setText("");
                break;
        }
    }
}
