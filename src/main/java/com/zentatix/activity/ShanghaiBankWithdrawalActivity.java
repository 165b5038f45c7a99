/*
 * Lets the user withdraw funds to a bound bank card. On creation it fetches the first bound card
 * and the withdrawable balance, and asks the server whether to offer a non-working-day option. As
 * the amount is typed, a text watcher trims it to two decimals, keeps withdrawMoney in sync and,
 * after a one-second pause, asks for a fee message for that amount and the isWithdrawals flag.
 * Confirming checks the amount against a 100 minimum and the fetched balance, then opens a signed
 * URL in a web view activity. Responses arrive on Handlers and Volley listeners that write into
 * the views bound in initView, so initView must run before any request is sent.
 */
package com.zentatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.CreditCard;
import com.zentatix.manager.UIManager;
import com.zentatix.utils.Md5Util;
import com.zentatix.view.PwdPopupwindow;
import com.zentatix.webview.SHBankwithdrawalWevViewActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上海银行提现
 */
public class ShanghaiBankWithdrawalActivity extends BaseActivity implements View.OnClickListener {


    private TextView cancel_left, bank_card,tv_bank_name,tv_bank_num;
    private TextView available_amount, raise_amount, control_operate,textView4;
    private EditText edt_amount;
    private Button btn_sure;
    private ImageView control_operate_im;
    /**
     * Two fixed decimals with US symbols, so the separator is always a dot and the result parses
     * back with Double.parseDouble; "##0.00" has no grouping, so 1234.5 becomes "1234.50", not
     * "1,234.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
    private RelativeLayout rl_select_control,rl_isSelect;
    private CheckBox cb_isSelect;
    private PwdPopupwindow pup;
    private boolean isGeneral = true;//是否是普通提现
    private boolean isUrgent = false;//是否紧急提现
    /**
     * Trimmed text of the amount field, refreshed by the text watcher and by the confirm click,
     * and sent as withdrawMoney in the fee and withdrawal requests; "0" until the user types.
     */
    private String withdrawMoney = "0"; //提现金额
    /**
     * Sent to the server as the literal string "true" or "false"; set by the checkbox and preset
     * to "true" by the hasWithdrawals reply.
     */
    private String isWithdrawals = "false"; //普通提现
    /**
     * Stays "0" until the bank info reply arrives, so any amount of 100 or more fails the balance
     * check in onClick before then.
     */
    private String availAmount = "0";
    private String phoneNum;
    /**
     * Full number of the first bound card, sent as bankId; null until handData has run.
     */
    String realBankNo;
    /**
     * Also hosts delayRun for the fee debounce; message 0 starts a withdrawal with the password
     * carried in obj, and message 1 dismisses the password popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String pwd = (String) msg.obj;
                    requestWithdrawal(edt_amount.getText().toString().trim(),pwd);
                    break;
                case 1:
                    pup.dismiss();
                    break;
            }
        }
    };
    private Dialog dg;


    /**
     * Posted one second after the last edit; an empty field sends no fee request.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!withdrawMoney.equals("")) {
                //请求手续费
                requestHandfee();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.shanghai_bank_withdrawal_activity);
        initView();
        // Must follow initView, because nextView is what assigns the request queue requen that
        // this call uses.
        requestBankInfoData();
        BaseApplication.getInstance().addActivity(this);
    }



    protected RequestQueue requen;


    //==============================userBankList  绑定银行卡 =========================
    protected void requestBankInfoData() {
        // The reply is delivered as a JSONObject to handData, which fills the card and balance
        // views.
        Map<String, String> mp = DataHandler.getNewParameters("98");
        mp.put("id", (((BaseApplication) getApplication()).getUser_2().getId()));
        DataHandler.sendTrueRequest(requen, mp, this, handData, true);
    }

    private Handler handData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jor = (JSONObject) msg.obj;
            try {
                // Only the first card in userBanks is used; an empty array throws on get(0), which
                // the generic catch swallows, leaving the card and balance views unchanged.
                List<CreditCard> creditCards = JSON.parseArray(jor.getJSONArray("userBanks").toString(), CreditCard.class);
                tv_bank_name.setText(creditCards.get(0).getBank_nm());
                String bankNo;
                realBankNo = creditCards.get(0).getCapAcntNo().toString();
                //上海银行已绑定的银行卡号
                if (realBankNo.length() <= 16){
                    bankNo = creditCards.get(0).getCapAcntNo().substring(0,4) + " **** **** " + creditCards.get(0).getCapAcntNo().substring(12);
                }else{
                    bankNo = creditCards.get(0).getCapAcntNo().substring(0,4) + " **** **** **** " + creditCards.get(0).getCapAcntNo().substring(15);
                }
                tv_bank_num.setText(bankNo);
                // Reformatted through df so the shown and compared balance has two decimals, for
                // example "1500" becomes "1500.00".
                availAmount = jor.optString("withdrawalAmount").toString();
                availAmount = df.format(Double.parseDouble(availAmount));
                phoneNum = jor.optString("mobile").toString();
                // The balance is orange between gray labels; Html.fromHtml turns the font tags
                // into spans.
                available_amount.setText(Html.fromHtml("<font color='#333333'>可用余额</font>" + "<font color='#FF9900'>" + availAmount + "</font>" + "<font color='#333333'>元</font>"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    //==========================提现手续费信息==============================================
    protected void requestHandfee() {
        // The reply reaches handFee, whose msg text replaces textView4, so the fee shown always
        // matches the latest amount and flag sent.
        Map<String, String> mp = DataHandler.getNewParameters("228"); //服务器对应接口
        mp.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
        mp.put("withdrawMoney", withdrawMoney);//提现金额
        mp.put("isWithdrawals", isWithdrawals);//是否节假日提现
        DataHandler.sendTrueRequest(requen, mp, this, handFee, false);
    }

    private Handler handFee = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            JSONObject jor = (JSONObject) msg.obj;
            Log.e("打印228接口的内容",jor.toString()+"====================");
            try {

                // optString gives an empty string when msg is absent, which clears the fee text.
                String str = jor.optString("msg").toString();
                textView4.setText("" + str);
            } catch (Exception e1) {

                e1.printStackTrace();
            }
        }
    };


    private void requenExtract() {
        Map<String, String> mp = DataHandler.getNewParameters("229");
        mp.put("id", (((BaseApplication) getApplication()).getUser_2().getId()));
        mp.put("bankId", realBankNo);
        mp.put("withdrawMoney", withdrawMoney);
        mp.put("isWithdrawals", isWithdrawals);//是否节假日提现
        mp.put("ipsSelect", "1");//1.选择其他银行  2.不选择默认银行
        Log.e("229请求的url", "" + DataHandler.getBuildUrl(mp));
        DataHandler.sendTrueRequest(requen, mp, this, handExtract, true);
    }

    private Handler handExtract = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            try {
                String url= obj.optString("url").toString();
                Log.e("打印上海银行的url=======",url);
                Intent itent = new Intent(ShanghaiBankWithdrawalActivity.this,SHBankwithdrawalWevViewActivity.class);
                itent.putExtra("mUrl",url);
                startActivity(itent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Binds every view first; nextView then wires listeners and sends the first request, so no
     * callback can find an unbound view.
     */
    private void initView() {
        cancel_left = (TextView) findViewById(R.id.cancel_left);
        bank_card = (TextView) findViewById(R.id.bank_card);
        tv_bank_name = (TextView)findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView)findViewById(R.id.tv_bank_num);
        available_amount = (TextView) findViewById(R.id.available_amount);
        raise_amount = (TextView) findViewById(R.id.raise_amount);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        control_operate = (TextView) findViewById(R.id.control_operate);
        textView4 = (TextView) findViewById(R.id.textView4);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        control_operate_im = (ImageView) findViewById(R.id.control_operate_im);
        cb_isSelect = (CheckBox) findViewById(R.id.cb_isSelect);
        rl_select_control = (RelativeLayout) findViewById(R.id.rl_select_control);
        rl_isSelect = (RelativeLayout) findViewById(R.id.rl_isSelect);
        nextView();
    }

    private void nextView() {
        // The application-wide Volley queue; all requests from this activity are sent through it.
        requen = BaseApplication.getInstance().getRequestQueue();
        BaseApplication.getInstance().addActivity(this);
        btn_sure.setOnClickListener(this);
        edt_amount.addTextChangedListener(new mTextWatcher());
        cancel_left.setOnClickListener(this);
        bank_card.setOnClickListener(this);
        rl_select_control.setOnClickListener(this);
        // Each toggle flips isWithdrawals and at once asks for the fee again, so the fee text
        // follows the checkbox.
        cb_isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cb_isSelect.setBackgroundResource(R.drawable.select_yes);
                    isWithdrawals = "true";
                }else{
                    cb_isSelect.setBackgroundResource(R.drawable.select_no);
                    isWithdrawals="false";
                }
                requestHandfee();
            }
        });

        //判断用户是否在非工作日进行了提现
        requestIsWithdrawalTicket();

    }

    //判断用户是否在非工作日进行了提现
    private void requestIsWithdrawalTicket() {
        // Dismissed by succeedRespon1 or by the error listener, whichever Volley calls.
        dg = UIManager.getLoadingDialog(this, "加载中...");
        dg.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getUser_2().getId());
        map.put("client", "2"); //1 pc 2 android 3 ios
        // A null request body makes this JsonObjectRequest a GET, with the parameters carried in
        // the URL.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/hasWithdrawals"), null,
                succeedRespon1, error);
        // 55 seconds per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(55000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requen.add(request);
    }

    private Response.Listener<JSONObject> succeedRespon1 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            // An error value of "-1" reveals the option row and presets the flag to "true"; the
            // checkbox is not touched here, and any other value keeps the row hidden.
            String code = jobj.optString("error");
            if ("-1".equals(code)){
                //可操作，用户可以选择是否延迟提现标志
                rl_isSelect.setVisibility(View.VISIBLE);
                isWithdrawals = "true";
            }
        }
    };


    /**
     * Runs only for a logged-in user; the amount and flags come from the fields, not the
     * arguments, and the result is a URL opened in a web view, not a direct server call.
     */
    private void requestWithdrawal(String money,String pwd) {
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            String userid = ba.getUser_2().getId();
            Md5Util.md5s(userid + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);

            Map<String, String> map = new HashMap<>();
            String uidSign = BaseApplication.getInstance().getUser_2().getId();
            // The key is the MD5 of user id, the current time as year-month-day-hour and
            // ServerConfig.KEY, so a URL built at 14:59 and one built at 15:00 carry different
            // keys.
            String strKey = Md5Util.md5s(uidSign + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()) + ServerConfig.KEY);
            map.put("id", userid); //用户id
            map.put("withdrawMoney", withdrawMoney); /*提现金额*/
            map.put("bankId", realBankNo);//银行Id
            map.put("isWithdrawals", isWithdrawals);//非工作日提现标识
            map.put("clien", "2");//1.pc端2.移动端
            map.put("ipsSelect", "1");//1.选择其他银行  2.不选择默认银行
            map.put("depClient","11");
            map.put("key", strKey);
            String urlNew = DataHandler.getNewBuildUrl(map, "/wechat/home/appConfirmWithdraw");
            Intent itent = new Intent(this,SHBankwithdrawalWevViewActivity.class);
            itent.putExtra("mUrl",urlNew);
            // Request code 1; onActivityResult only forwards to super, so the outcome is not read
            // here.
            startActivityForResult(itent,1);
        }
    }


    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dg.dismiss();
            try {
                String code  = jobj.optString("error");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if ("-1".equals(code)){
                    JSONObject data = jobj.getJSONObject("data");
                    bundle.putString("availableMoney",data.optString("availableMoney"));
                    bundle.putString("rechargeMoney",data.optString("rechargeMoney"));
                    intent.putExtras(bundle);
                    intent.setClass(ShanghaiBankWithdrawalActivity.this,WithdrawalSuccessActivity.class);
                    startActivity(intent);
                }else{
                    bundle.putString("msg",jobj.optString("msg"));
                    intent.putExtras(bundle);
                    intent.setClass(ShanghaiBankWithdrawalActivity.this,WithdrawalFailActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
            }
        }
    };

    /**
     * Shared failure path: DataHandler.errorHandler reports the error, then the loading dialog set
     * up in requestIsWithdrawalTicket is closed.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            dg.dismiss();
        }
    };
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sure:

                // The checks run in order: empty, below 100, above balance; with a balance of
                // 250.00, 80 shows the minimum message, 300 the balance message, and 150 passes.
                withdrawMoney = edt_amount.getText().toString().trim();
                if (withdrawMoney.equals("")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                double tiMoney = Double.parseDouble(withdrawMoney);
                if (tiMoney < 100) {
                    Toast.makeText(this, "提现金额不能小于100", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tiMoney > Double.parseDouble(availAmount)) {
                    Toast.makeText(this, "提现金额不能大于可用金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                requestWithdrawal("1","1");
                break;
            case R.id.cancel_left:
                finish();
                break;
            case R.id.bank_card:
                startActivity(new Intent(this, BankCardManageActivity.class));
                break;
            case R.id.rl_select_control:

                // Works as a toggle: an empty field gets the full balance and the label gives way
                // to the icon, while a filled field is cleared and the "全提" label returns.
                if (edt_amount.getText().toString().trim().equals("")) {
                    edt_amount.setText(availAmount);
                    control_operate.setVisibility(View.GONE);
                    control_operate_im.setVisibility(View.VISIBLE);
                } else {
                    control_operate.setText("全提");
                    edt_amount.setText("");
                    control_operate.setVisibility(View.VISIBLE);
                    control_operate_im.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * On a finger-down touch outside the focused EditText the keyboard is hidden, then the event
     * is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Events other than ACTION_DOWN go to the window first and fall back to onTouchEvent,
            // so the views still get their touches.
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds; null
     * or any other view gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the edge counts as outside and hides
            // the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * setText inside these callbacks re-enters the watcher, so each correction below runs again on
     * the corrected text.
     */
    private class mTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // More than two digits after the dot are cut off, so "12.345" becomes "12.34" with
                // the cursor at the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    edt_amount.setText(s);
                    edt_amount.setSelection(s.length());
                }
            }
            // substring(0) is the whole string, so only a lone "." is matched; it becomes "0."
            // with the cursor after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                edt_amount.setText(s);
                edt_amount.setSelection(2);
            }
            // A leading zero not followed by a dot is cut back to "0", so "05" becomes "0", and
            // the return skips the rest of this pass.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    edt_amount.setText(s.subSequence(0, 1));
                    edt_amount.setSelection(1);
                    return;
                }
            }
            // s may be a corrected local copy, so the field text is read again and that value is
            // what withdrawMoney receives.
            String current = s.toString();
            String editStr = edt_amount.getText().toString().trim();
            if (!TextUtils.isEmpty(current)) {
                withdrawMoney = editStr;
                //控件控制部分
                if (TextUtils.isEmpty(editStr)) {
                    control_operate.setText("全提");
                    control_operate.setVisibility(View.VISIBLE);
                    control_operate_im.setVisibility(View.GONE);
                } else {
                    control_operate.setVisibility(View.GONE);
                    control_operate_im.setVisibility(View.VISIBLE);
                }
            } else {
                control_operate.setText("全提");
                control_operate.setVisibility(View.VISIBLE);
                control_operate_im.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // delayRun is never null here; removing the pending run means only the last edit
            // within a second sends a request, so typing "150" quickly gives one request for
            // "150".
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            withdrawMoney = edt_amount.getText().toString().trim();
            handler.postDelayed(delayRun, 1000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
