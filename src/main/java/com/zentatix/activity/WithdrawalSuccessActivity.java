package com.zentatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * Result of a withdrawal that went through: the recharge success screen (same layout, 查看账单 and
 * 确定) with the withdrawn amount and the balance left (extras rechargeMoney, availableMoney).
 */
public class WithdrawalSuccessActivity extends RechargeSuccessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, "提现成功", true, 0, R.string.tv_back, 0);
        String availableMoney = getIntent().getStringExtra("availableMoney");
        String money = getIntent().getStringExtra("rechargeMoney");
        ((TextView) findViewById(R.id.tv_recharge_money)).setText("-" + (money == null ? "0" : money));
        ((TextView) findViewById(R.id.tv_available_money))
                .setText("提现成功，当前可用余额" + (availableMoney == null ? "0" : availableMoney) + "元");
    }
}
