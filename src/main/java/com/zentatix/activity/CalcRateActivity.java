/*
 * All the work happens in calc on each button press. It validates the three fields, asks
 * Calculator.getRate for the total interest, and shows interest and principal plus interest. It
 * then splits that total into per-period rows in the plan list, which CalcHuanKuangAdapter shares
 * with this activity.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.adapter.CalcHuanKuangAdapter;
import com.zentatix.entity.CalcHuanKuanEntity;
import com.zentatix.manager.TitleManager;
import com.zentatix.manager.ToastManager;
import com.zentatix.utils.Calculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益计算器（标详情页右上角的计算器图标打开，不带参数）：输入出借金额、约定年化利率、期限
 * （月或天）和还款方式，在本地算出利息、本息合计和每期的回款计划，不请求服务器。
 */
public class CalcRateActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_amount, et_apr, et_period;
    private RadioButton rb_day, rb_monthly, rb_oneoff;
    private TextView tv_interest, tv_total;
    /**
     * The adapter holds this same list, so calc clears and refills it in place before notifying.
     */
    private List<CalcHuanKuanEntity.ChildHuanKuan> plan = new ArrayList<>();
    private CalcHuanKuangAdapter adapter;
    /**
     * Always two decimals with thousands grouping. Example: 12345.6 becomes "12,345.60".
     */
    private DecimalFormat df = new DecimalFormat("###,###,##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_rate);
        TitleManager.showTitle(this, null, "收益计算器", true, 0, R.string.tv_back, 0);
        et_amount = (EditText) findViewById(R.id.et_calc_amount);
        et_apr = (EditText) findViewById(R.id.et_calc_apr);
        et_period = (EditText) findViewById(R.id.et_calc_period);
        rb_day = (RadioButton) findViewById(R.id.rb_calc_day);
        rb_monthly = (RadioButton) findViewById(R.id.rb_calc_monthly);
        rb_oneoff = (RadioButton) findViewById(R.id.rb_calc_oneoff);
        tv_interest = (TextView) findViewById(R.id.tv_calc_interest);
        tv_total = (TextView) findViewById(R.id.tv_calc_total);
        ListView lv_calc = (ListView) findViewById(R.id.lv_calc);
        adapter = new CalcHuanKuangAdapter(this, plan);
        lv_calc.setAdapter(adapter);
        findViewById(R.id.bt_calc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_calc) {
            calc();
        }
    }

    private void calc() {
        String amountStr = et_amount.getText().toString().trim();
        String aprStr = et_apr.getText().toString().trim();
        String periodStr = et_period.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            ToastManager.showShort(this, "请输入出借金额");
            return;
        }
        if (TextUtils.isEmpty(aprStr)) {
            ToastManager.showShort(this, "请输入约定年化利率");
            return;
        }
        if (TextUtils.isEmpty(periodStr)) {
            ToastManager.showShort(this, "请输入出借期限");
            return;
        }
        double amount;
        float apr;
        int period;
        try {
            amount = Double.parseDouble(amountStr);
            apr = Float.parseFloat(aprStr);
            period = Integer.parseInt(periodStr);
        } catch (NumberFormatException e) {
            ToastManager.showShort(this, "请输入正确的数字");
            return;
        }
        // Zero and negative inputs are rejected along with unparsable ones. This keeps period, and
        // so n below, at least 1.
        if (amount <= 0 || apr <= 0 || period <= 0) {
            ToastManager.showShort(this, "请输入大于0的数字");
            return;
        }
        // 期限单位 1 天 0 月；按天计的只有一期
        int unit = rb_day.isChecked() ? 1 : 0;
        // When neither one-off nor monthly is checked, EQUIVALENT_PRINCIPAL is used.
        int repayWay = rb_oneoff.isChecked() ? Calculator.ONE_OFF
                : rb_monthly.isChecked() ? Calculator.PAY_MONTHLY : Calculator.EQUIVALENT_PRINCIPAL;
        double interest = Calculator.getRate(amount, repayWay, apr, period, unit);
        double total = amount + interest;
        tv_interest.setText(df.format(interest) + "元");
        tv_total.setText(df.format(total) + "元");

        // Only a month-based term without one-off repayment gets one row per month. A day-based
        // term or a one-off repayment gives a single row, and that row pays the whole total
        // because k == n on the first pass.
        int n = (unit == 0 && repayWay != Calculator.ONE_OFF) ? period : 1;
        plan.clear();
        double paid = 0;
        for (int k = 1; k <= n; k++) {
            double monPay;
            // The last row takes whatever remains of total, so the rows always add up to total
            // whatever the earlier shares were.
            if (k == n) {
                monPay = total - paid;
            } else if (repayWay == Calculator.EQUIVALENT_PRINCIPAL) {
                // Example: amount 12000, interest 360, period 12 gives total 12360. Under
                // EQUIVALENT_PRINCIPAL every row is 12360 / 12 = 1030. Under the other ways, rows
                // 1–11 carry 360 / 12 = 30 each (330 paid), and row 12 pays 12360 − 330 = 12030,
                // the principal plus the last interest.
                monPay = total / n;
            } else {
                monPay = interest / n;
            }
            paid += monPay;
            CalcHuanKuanEntity.ChildHuanKuan child = new CalcHuanKuanEntity.ChildHuanKuan();
            child.setMonPay(monPay);
            // Clamped at zero so floating-point error cannot show a tiny negative remainder after
            // the last row.
            child.setStillPay(Math.max(0, total - paid));
            plan.add(child);
        }
        adapter.notifyDataSetChanged();
    }
}
