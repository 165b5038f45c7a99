/*
 * Collects a user's name, ID number and bank card number for opening a depository account,
 * together with a bank and a province/city picked on other screens, and submits them to the
 * server. onClick launches the bank and region pickers; onRestart then reads the current picks
 * from BaseApplication and shows them, and onDestroy clears them. A TextWatcher on the card field
 * re-spaces the number as it is typed and keeps the cursor in place, using lastString and
 * deleteSelect shared between its callbacks. On confirm the inputs are checked, spaces are
 * stripped from the card number, and openAccountRequest posts everything; handler receives the
 * reply and opens the result screen.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.engine.ServerConfig;
import com.zentatix.entity.BankInfo;
import com.zentatix.entity.City;
import com.zentatix.entity.Province;
import com.zentatix.manager.TitleManager;
import com.zentatix.utils.CommonUtils;
import com.zentatix.utils.editutils.AppUtils;
import com.zentatix.utils.editutils.EditTextUtils;
import com.zentatix.utils.editutils.MatcheUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DepositoryAccountOneActivity extends BaseActivity implements View.OnClickListener {

    ImageView left_arrow;
    private Button btn_confirm;
    private EditText et_name;//姓名
    private EditText et_id_num;//身份证号
    private EditText et_bank_card;//银行卡号
    private TextView tv_phone;//手机号
    private TextView tv_choice_bank;//选择银行
    private TextView tv_choice_province_city;//选择省市
    private TextView tv_protocol_one;//存管账户开户协议
    private TextView tv_protocol_two;//风险提示
    /**
     * Last formatted card text written by afterTextChanged; it stays null until the first
     * non-empty edit, so onTextChanged skips its add/delete comparison until then.
     */
    private String lastString;// edittext实际内容
    /**
     * Cursor position chosen in onTextChanged and applied in afterTextChanged after the text has
     * been reformatted.
     */
    private int deleteSelect;// 删除后光标停留在哪个位置
    /**
     * The three picks are read back in onRestart; confirm refuses to submit while any of them is
     * null.
     */
    private BankInfo bankInfo;// 银行
    private Province province;
    private City city;
    private RequestQueue requen;// volley执行队列

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The status bar colour call exists only from API 21, so older devices keep their default
        // bar.
        if(Build.VERSION.SDK_INT >= 21){
            Window  window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_depository_account_one);

        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        et_name = (EditText)findViewById(R.id.et_name);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        et_bank_card = (EditText)findViewById(R.id.et_bank_card);
        et_id_num = (EditText)findViewById(R.id.et_id_num);
        tv_protocol_one = (TextView)findViewById(R.id.tv_protocol_one);
        tv_protocol_two = (TextView)findViewById(R.id.tv_protocol_two);
        tv_choice_bank = (TextView)findViewById(R.id.tv_choice_bank);
        tv_choice_province_city = (TextView)findViewById(R.id.tv_choice_province_city);

        tv_choice_bank.setOnClickListener(this);
        tv_choice_province_city.setOnClickListener(this);
        tv_protocol_one.setOnClickListener(this);
        tv_protocol_two.setOnClickListener(this);

        BaseApplication.getInstance().addActivity(0, this);


        // The phone input class brings up a dial-style keypad; the spaces the formatter adds are
        // stripped again before submitting.
        et_bank_card.setInputType(InputType.TYPE_CLASS_PHONE);


        // 设置导航栏风格
        TitleManager.showTitle(this, null, R.string.open_depository_account,
                true, 0, R.string.tv_back, 0);
        requen = BaseApplication.getInstance().getRequestQueue();
        // The phone row is filled from the logged-in user's spread code rather than from user
        // input.
        tv_phone.setText(BaseApplication.getInstance().getUser_2().getSpreadCode());

        tv_protocol_one.setText(Html.fromHtml("<font color='#333333'>《</font><font color='#2292dc'>银行资金存管账户开户协议</font><font color='#333333'>》</font>"));
        tv_protocol_two.setText(Html.fromHtml("<font color='#333333'>《</font><font color='#2292dc'>风险提示</font><font color='#333333'>》</font>"));


        /**
         * 银行卡号格式化
         */
        et_bank_card.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Insertions starting at offset 0 are ignored. This covers the whole-text
                // replacement done by setText in afterTextChanged (start 0, count equal to the new
                // length), so that write does not overwrite the cursor position chosen for the
                // user's own edit.
                if (start == 0 && count > 0) {
                    return;
                }

                String bankCard = EditTextUtils.getText(et_bank_card);
                // The text is formatted here only to compare lengths with the previous formatted
                // text. A result no longer than lastString is treated as a deletion and the cursor
                // stays at start; otherwise it goes to the end of the formatted text.
                if (!TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(lastString)) {
                    bankCard = AppUtils.addSpeaceByCredit(bankCard);
                    // 判断是增加还是删除操作
                    if (bankCard.length() <= lastString.length()) {
                        // 如果是减的操作则用start表示光标位置
                        deleteSelect = start;
                    } else {
                        // 如果是增加操作则追加在最后
                        deleteSelect = bankCard.length();
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bankCard = EditTextUtils.getText(et_bank_card);
                if (!TextUtils.isEmpty(bankCard)) {
                    String content = AppUtils.addSpeaceByCredit(bankCard);
                    lastString = content;
                    // 把这个值放入到edittext中去
                    if (!bankCard.equals(content)) {
                        // setText re-enters this watcher; the equality check above skips writing
                        // when the text already equals its formatted form.
                        et_bank_card.setText(content);
                        // 设置光标显示的位置
                        et_bank_card.setSelection(deleteSelect > content.length() ? content.length() : deleteSelect);
                    }

                    String noSpaceStr = content.replaceAll(" ", "");// 转换前的卡号
                    boolean isCredit = MatcheUtils.isCreditNumber(noSpaceStr);// 是否是信用卡
                    if (isCredit) {
                    }


                }
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from the picker screens started in onClick; the picks are re-read
        // from BaseApplication each time, so the labels match what is stored there.
        city = BaseApplication.getInstance().getCity();
        province = BaseApplication.getInstance().getProvince();
        bankInfo = BaseApplication.getInstance().getBankInfo();

        // Province and city are shown only when both are set; otherwise the grey placeholder is
        // restored.
        if(city != null && province != null){
            BaseApplication.getInstance().addActivity(0, this);
            tv_choice_province_city.setText(province.getProv_name() + " " + city.getName());
            tv_choice_province_city.setTextColor(ContextCompat.getColor(this, R.color.text_gray_dark));
        }else{
            tv_choice_province_city.setText("请选择省市");
            tv_choice_province_city.setTextColor(ContextCompat.getColor(this, R.color.grey_cc));
        }

        if(bankInfo != null){
            tv_choice_bank.setText(bankInfo.getBankName());
            tv_choice_bank.setTextColor(ContextCompat.getColor(this, R.color.text_gray_dark));
        } else{
            tv_choice_bank.setText("请选择银行");
            tv_choice_bank.setTextColor(ContextCompat.getColor(this, R.color.grey_cc));
        }

    }

    /**
     * Receives the reply to openAccountRequest with the JSON body in msg.obj. An error value of
     * "-1" counts as success, any other value passes the server's msg along, and in both cases
     * AccountSuccessOrfailActivity shows the outcome from the isSuccess flag.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject js = (JSONObject) msg.obj;
            String code = js.optString("error");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if ("-1".equals(code)) {
                bundle.putBoolean("isSuccess", true);
            } else {
                bundle.putBoolean("isSuccess", false);
                bundle.putString("msg", js.optString("msg"));
            }
            intent.putExtras(bundle);
            intent.setClass(DepositoryAccountOneActivity.this, AccountSuccessOrfailActivity.class);
            startActivity(intent);
        }
    };

    /**
     * @param bank_type 银行套号
     */
    private void openAccountRequest(String prov_num, String city_num, String bank_type, String bank_num, String userName, String userIdNumber) {

        // Nothing is sent unless the stored user is logged in; clientCode is always "2" and userId
        // comes from that user.
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            Map<String, String> map = new HashMap<>();
            map.put("prov_num", prov_num);
            map.put("city_num", city_num);
            map.put("bank_type", bank_type);
            map.put("bank_num", bank_num);
            map.put("userName", userName);
            map.put("clientCode", "2");
            map.put("userIdNumber", userIdNumber);
            map.put("userId", ba.getUser_2().getId());
            DataHandler.sendPostRequest2(requen, map, this, handler, true, false,
                    "/payment/fy/addSHBankForApp");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared picks so the next visit to this screen starts with the placeholders
        // instead of earlier selections.
        BaseApplication.getInstance().setBankInfo(null);
        BaseApplication.getInstance().setProvince(null);
        BaseApplication.getInstance().setCity(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choice_bank://选择银行
                Intent intent_1 = new Intent();
                Bundle bundle = new Bundle();
                // isClick is passed to the bank picker as true on every launch from here.
                bundle.putBoolean("isClick", true);
                intent_1.putExtras(bundle);
                intent_1.setClass(this,ChoiceBankActivity.class);
                startActivity(intent_1);
                break;
            case R.id.tv_choice_province_city://选择省/市
                startActivity(new Intent(this, ChoiceProvinceActivity.class));
                break;
            case R.id.tv_protocol_one://存管账户开户协议
                Intent protocol_one = new Intent(fa, ProJectWebViewActivity.class);
                protocol_one.putExtra("url", ServerConfig.getServerRoot() + "/activity/bankaccountinfo/");
                startActivity(protocol_one);
                break;
            case R.id.tv_protocol_two://风险提示
                Intent protocol_two = new Intent(fa, ProJectWebViewActivity.class);
                protocol_two.putExtra("url", ServerConfig.getServerRoot() + "/activity/riskinfo/");
                startActivity(protocol_two);
                break;
            case R.id.btn_confirm:
                // This chain shows only the first failing check's message; the condition below
                // repeats all three checks so nothing is sent unless the name, the ID pattern and
                // the card number all pass.
                if("".equals(et_name.getText().toString().trim())){
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }else if(!CommonUtils.isMach(et_id_num.getText().toString().trim(), getResources().getString(R.string.id_num_check))){
                    Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                }else if("".equals(et_bank_card.getText().toString().trim())){
                    Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                }
                if(!"".equals(et_name.getText().toString().trim()) && CommonUtils.isMach(et_id_num.getText().toString().trim(), getResources().getString(R.string.id_num_check)) && !"".equals(et_bank_card.getText().toString().trim())){
                    // Removes the spaces inserted by the card formatter, so the server receives
                    // digits only.
                    String strEdit = et_bank_card.getText().toString().trim().replace(" ", "");
                    // Region is checked before bank, so with both missing only the region message
                    // appears.
                    if(province == null || city == null){
                        Toast.makeText(this, "请选择省市", Toast.LENGTH_SHORT).show();
                    }else {
                        if(bankInfo == null){
                            Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                        } else {
                            // The city id is turned into a string for the request map, while the
                            // province number and bank ID are passed as returned.
                            openAccountRequest(province.getProv_num(), city.getId() + "", bankInfo.getID(), strEdit, et_name.getText().toString().trim(), et_id_num.getText().toString().trim());
                        }
                    }
                }
                break;
            case R.id.left_arrow:
                finish();
                break;


        }
    }
}
