/*
 * Renders one instalment row of a repayment schedule for BaseQuickAdapter, which calls convert for
 * each item it binds. The row shows the period as "current/total", a receive time converted from a
 * timestamp, a status label chosen by matching the status string against fixed codes, and the
 * amounts joined as "corpus+interest". The same status string also decides whether the expected or
 * the actually received amounts are shown.
 */
package com.zentatix.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentatix.R;
import com.zentatix.entity.CarScatteredBean;
import com.zentatix.utils.LongToTimeUtil;

import java.util.List;

public class RegularCarsScatteredAdapter extends BaseQuickAdapter<CarScatteredBean> {
    public RegularCarsScatteredAdapter(int layoutResId, List<CarScatteredBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarScatteredBean creditorBean) {
        // The two period numbers are joined with a slash. For example, period 3 of 12 shows
        // "3/12".
        baseViewHolder.setText(R.id.term_tv, creditorBean.getPeriods() + "/" + creditorBean.getTotal_periods());
        baseViewHolder.setText(R.id.repayment_time, LongToTimeUtil.stampToDateTwo(creditorBean.getReceive_time()));
        // The status is compared as a string, so a null status throws NullPointerException. Codes
        // not listed below fall through to "其它".
        if(creditorBean.getStatus().equals("-1")){ //未收款
            baseViewHolder.setText(R.id.state_tv,"未收款");
        }else if(creditorBean.getStatus().equals("-2")){ //逾期未收款
            baseViewHolder.setText(R.id.state_tv,"逾期未收款");
        }else if(creditorBean.getStatus().equals("-3")){ //本金垫付收款
            baseViewHolder.setText(R.id.state_tv,"本金垫付收款");
        }else if(creditorBean.getStatus().equals("-4")){ //逾期收款
            baseViewHolder.setText(R.id.state_tv,"逾期收款");
        }else if(creditorBean.getStatus().equals("-5")){
            baseViewHolder.setText(R.id.state_tv,"待收款");
        }else if(creditorBean.getStatus().equals("-6")){ //逾期待收款
            baseViewHolder.setText(R.id.state_tv,"逾期待收款");
        }else if(creditorBean.getStatus().equals("-7")){
            baseViewHolder.setText(R.id.state_tv,"已转让出");
        }else if(creditorBean.getStatus().equals("0")){
            baseViewHolder.setText(R.id.state_tv,"正常收款");
        }else{
            baseViewHolder.setText(R.id.state_tv,"其它");
        }

        // Not yet received: show expected amounts; otherwise show the amounts actually received
        if (creditorBean.getStatus().equals("-1")||creditorBean.getStatus().equals("-2")||
                creditorBean.getStatus().equals("-5")|| creditorBean.getStatus().equals("-6")){
            Log.e("进入1111111","11111111111");
            // Corpus and interest are placed side by side with a literal "+" between them, not
            // added together. Codes -1, -2, -5 and -6 take this branch, and every other code,
            // including unknown ones, takes the else branch.
            baseViewHolder.setText(R.id.earnings_tv, creditorBean.getReceive_corpus() + "+" + creditorBean.getReceive_interest());
        }else {
            Log.e("进入22222222222","222222222222222222");
            baseViewHolder.setText(R.id.earnings_tv, creditorBean.getReal_receive_corpus() + "+" + creditorBean.getReal_receive_interest());
        }
    }
}
