/*
 * Shows the user's first bank card as a bank name and a masked card number. onCreate binds the
 * views and calls requestData, which sends request code "98" with the user id through
 * DataHandler.sendTrueRequest. The reply reaches handData as a JSONObject in msg.obj and is parsed
 * with fastjson. The modify button opens BaseWebActivity with a relative path, and the left arrow
 * closes the screen.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.CreditCard;
import com.zentatix.manager.TitleManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardManageActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_modify_bank_card;
    private TextView tv_bank_name;
    private TextView tv_bank_num;
    protected RequestQueue requen;
    private ImageView left_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_bank_card_manage);
        requen = BaseApplication.getInstance().getRequestQueue();
        btn_modify_bank_card = (Button) findViewById(R.id.btn_modify_bank_card);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        btn_modify_bank_card.setOnClickListener(this);
        TitleManager.showTitle(BankCardManageActivity.this, null, R.string.bank_card_manage, true, 0, R.string.tv_back, 0);
        requestData();


    }
    /**
     * Expects msg.obj to be a JSONObject holding a userBanks array, and shows only its first card.
     */
    private Handler handData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    List<CreditCard> creditCards = JSON.parseArray(obj.getJSONArray("userBanks").toString(), CreditCard.class);
                    tv_bank_name.setText(creditCards.get(0).getBank_nm());//银行名称
                    //获取卡号
                    String bankNo = null;
                    // The mask keeps the first four characters and a tail. For 16 digits,
                    // 1234567890123456 becomes 1234 **** **** 3456. For 19 digits, substring(15)
                    // keeps the last four.
                    if(creditCards.get(0).getCapAcntNo().length()<=16){
                        bankNo=creditCards.get(0).getCapAcntNo().substring(0, 4) + " **** **** " + creditCards.get(0).getCapAcntNo().substring(12);
                    }else{
                        bankNo=creditCards.get(0).getCapAcntNo().substring(0, 4) + " **** **** **** " + creditCards.get(0).getCapAcntNo().substring(15);
                    }
                    tv_bank_num.setText(bankNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
        };
    };

    protected void requestData() {
        Map<String, String> mp = DataHandler.getNewParameters("98");
        mp.put("id",((BaseApplication)getApplication()).getUser_2().getId());
        DataHandler.sendTrueRequest(requen, mp, BankCardManageActivity.this, handData, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_modify_bank_card:
                // Only a relative path is passed as the url extra.
                startActivity(new Intent(BankCardManageActivity.this,BaseWebActivity.class).putExtra("url","/wechat/home/bankManage?"));
                break;
            case R.id.left_arrow:
                finish();
                break;
        }
    }
}
