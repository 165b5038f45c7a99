/*
 * Collects new bank card details, checks them and submits the change. Province, city and bank come
 * from chooser screens that leave their picks on BaseApplication, and onRestart reads them back
 * and shows them when the user returns. The confirm button validates the ID number, the card
 * number and the picks in turn, then modifyBankCardRequest posts the form on the shared request
 * queue. handler then opens ModifyBankCardSuccessOrfailActivity with the server message and an
 * isSuccess flag.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BankInfo;
import com.zentatix.entity.City;
import com.zentatix.entity.Province;
import com.zentatix.manager.TitleManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifyBankCardConfirmActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_confirm;
    private TextView tv_name;
    private TextView tv_id_num;
    private TextView tv_choice_bank;
    private TextView tv_choice_province_city;
    ImageView left_arrow;
    private TextView tv_phone;
    private EditText et_bank_card;
    private RequestQueue requen;
    /**
     * These picks are copied from BaseApplication in onRestart and stay null until the user
     * returns with values set.
     */
    private City city;
    private Province province;
    private BankInfo bankInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bank_card_confirm);
        // Registering first (as DepositoryAccountOneActivity does) spares this screen when the city
        // chooser removes entry 0 and clears the rest; clearActivity on the result screen closes it.
        BaseApplication.getInstance().addActivity(0, this);
        left_arrow = (ImageView)findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        et_bank_card = (EditText)findViewById(R.id.et_bank_card);
        tv_id_num = (TextView)findViewById(R.id.tv_id_num);
        tv_choice_bank = (TextView)findViewById(R.id.tv_choice_bank);
        tv_choice_province_city = (TextView)findViewById(R.id.tv_choice_province_city);
        tv_choice_bank.setOnClickListener(this);
        tv_choice_province_city.setOnClickListener(this);
        TitleManager.showTitle(this, null, R.string.modify_bankcard,true, 0, R.string.tv_back, 0);
        // This is the application's shared queue, and this screen does not stop it.
        requen = BaseApplication.getInstance().getRequestQueue();
        tv_phone.setText(BaseApplication.getInstance().getUser_2().getSpreadCode());
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the user comes back from a chooser started in onClick, which is when
        // new picks can be present.
        super.onRestart();
        city = BaseApplication.getInstance().getCity();
        province = BaseApplication.getInstance().getProvince();
        bankInfo = BaseApplication.getInstance().getBankInfo();
        // The place text is updated, and the screen re-registered, only when both province and
        // city are set. The bank is handled separately, so either can be chosen first.
        if(city != null && province != null) {
            BaseApplication.getInstance().addActivity(0, this);
            tv_choice_province_city.setText(province.getProv_name()+" "+city.getName());
        }
        if(bankInfo != null)
            tv_choice_bank.setText(bankInfo.getBankName());
    }

    /**
     *
     * @param str 验证的字符串
     * @param rex 正则表达式
     * @return
     */
    private boolean isMach(String str,String rex){
        Pattern pattern = Pattern.compile(rex);
        // matches() needs the whole string to fit the pattern, not just a part of it.
        Matcher matcher = pattern.matcher(str);
        boolean rs = matcher.matches();
        return rs;
    }

    private void modifyBankCardRequest(String prov_num, String city_num,
                               String bank_type, String bank_num, String userName, String useridNumber){
        BaseApplication ba = (BaseApplication) getApplication();
        // Nothing is sent unless the user is logged in.
        if(ba.getUser_2().isLogged()){
            Map<String, String> map = new HashMap<String, String>();
            map.put("prov_num",prov_num);
            map.put("city_num",city_num);
            map.put("bank_type",bank_type);
            // bank_num, userName and userIdNumber are read again from the views and trimmed, so
            // they equal the values checked in onClick.
            map.put("bank_num",et_bank_card.getText().toString().trim());
            map.put("userName",tv_name.getText().toString().trim());
            map.put("clientCode","2");
            map.put("userIdNumber",tv_id_num.getText().toString().trim());
            map.put("userId", ba.getUser_2().getId());
            // The reply is delivered to handler below.
            DataHandler.sendPostRequest2(requen, map, this,handler, true, false, "/payment/fy/modifyBankCardForApp");
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject js = (JSONObject) msg.obj;
            // A missing error key gives an empty string, so any reply other than "-1" counts as a
            // failure.
            String code = js.optString("error");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The server msg is forwarded in both cases so the result screen can show it.
            bundle.putString("msg",js.optString("msg"));
            if("-1".equals(code)){
                bundle.putBoolean("isSuccess",true);
            }else {
                bundle.putBoolean("isSuccess",false);
            }
            intent.putExtras(bundle);
            intent.setClass(ModifyBankCardConfirmActivity.this,ModifyBankCardSuccessOrfailActivity.class);
            // This screen is not finished, so leaving the result screen with only finish returns
            // here with the input kept.
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_choice_bank:
                startActivity(new Intent(this,ChoiceBankActivity.class));
                break;
            case R.id.tv_choice_province_city:
                startActivity(new Intent(this,ChoiceProvinceActivity.class));
                break;
            case R.id.btn_confirm:
                // The ID number must match both patterns from the string resources. Failing either
                // one shows the ID toast, and nothing else is checked.
                if(isMach(tv_id_num.getText().toString().trim(),getResources().getString(R.string.id_num_check_one)) &&
                        isMach(tv_id_num.getText().toString().trim(),getResources().getString(R.string.id_num_check_two))){
                    // Under matches(), this pattern accepts exactly 16 or exactly 19 digits. 16
                    // digits pass, 17 or 18 fail, and 19 pass; spaces inside the number fail,
                    // since trim removes only the ends.
                    if(!isMach(et_bank_card.getText().toString().trim(),"^\\d{16}|\\d{19}$")){
                        Toast.makeText(this,"请输入正确的银行卡号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The checks run in order, and the first failure shows its toast and stops the
                    // submit.
                    if(province == null){
                        Toast.makeText(this,"请选择省市",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(bankInfo == null){
                        Toast.makeText(this,"请选择银行",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // bankInfo's ID is sent as bank_type, and the city id is turned into a string
                    // for the form.
                    modifyBankCardRequest(province.getProv_num(),city.getId()+"",bankInfo.getID(),et_bank_card.getText().toString().trim(),
                            tv_name.getText().toString().trim(),tv_id_num.getText().toString().trim());
                }else {
                    Toast.makeText(this,"请输入正确的身份证号码",Toast.LENGTH_SHORT).show();
                    return;
                }

                break;
            case R.id.left_arrow:
                finish();
                break;
        }
    }
}
