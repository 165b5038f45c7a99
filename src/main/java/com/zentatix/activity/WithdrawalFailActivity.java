package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.R;
import com.zentatix.manager.TitleManager;

/**
 * Result of a failed withdrawal: the recharge failure screen (extra msg, 客服, 取消, 重试) under
 * its own title.
 */
public class WithdrawalFailActivity extends RechargeFailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, "提现失败", true, 0, R.string.tv_back, 0);
    }
}
