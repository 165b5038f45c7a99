/*
 * Balance screen with two actions. It shows the balanceNum extra as given, or -- when it is
 * missing or empty. Tapping a button has UIManager.switcher open the recharge screen or the
 * withdrawal screen. Both buttons share this one listener, which tells them apart by view id.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.UIManager;

/**
 * 充值提现: the available balance (extra balanceNum, "##0.00") and the two actions, recharge
 * (ShangHaiBankRechargeActivity) and withdrawal (ShanghaiBankWithdrawalActivity).
 */
public class TopupAndWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_withdrawal);
        TitleManager.showTitle(this, null, "充值提现", true, 0, R.string.tv_back, 0);
        String balanceNum = getIntent().getStringExtra("balanceNum");
        ((TextView) findViewById(R.id.tv_balance_num)).setText(TextUtils.isEmpty(balanceNum) ? "--" : balanceNum);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_withdrawal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons match no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_recharge:
                UIManager.switcher(this, ShangHaiBankRechargeActivity.class);
                break;
            case R.id.btn_withdrawal:
                UIManager.switcher(this, ShanghaiBankWithdrawalActivity.class);
                break;
        }
    }
}
