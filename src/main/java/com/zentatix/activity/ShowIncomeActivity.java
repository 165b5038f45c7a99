/*
 * Shows the current user's accumulated income screen: it binds three text views, gives two of them
 * a fixed caption whose fourth character is enlarged, and puts the user's name in the heading.
 * onPreActionBar sets the title and right-menu mode 1, and clicks are received but do nothing.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.entity.Income;

//晒收益

public class ShowIncomeActivity extends BaseActivity2 implements View.OnClickListener{
    private Income data;
    private TextView[] income;
    private Button bn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_income);

        bn = (Button)findViewById(R.id.bnShare);

        income = new TextView[3];
        income[0] = (TextView)findViewById(R.id.accumuAmount);
        income[1] = (TextView)findViewById(R.id.monthIncome);
        income[2] = (TextView)findViewById(R.id.yearIncome);

        // Indexes 3 to 4, exclusive at both ends, cover one character, the digit, drawn at 1.4
        // times the base size.
        SpannableString sps = new SpannableString("超银行5倍");
        sps.setSpan(new RelativeSizeSpan(1.4f), 3,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        income[1].setText(sps);

        SpannableString sps2 = new SpannableString("超某宝4倍");
        sps2.setSpan(new RelativeSizeSpan(1.4f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        income[2].setText(sps2);

        final TextView userName =(TextView)findViewById(R.id.userName);
        // The name is read once at creation, so a later change to the user does not refresh it.
        userName.setText(BaseApplication.getInstance().getUser_2().getUserName() + "的累积收益");

    }

    @Override
    protected void onPreActionBar() {
        setActivityTitle("晒收益 才够壕");
        setRightMenuMode(1);
    }

    @Override
    public void onClick(View v) {

    }
}
