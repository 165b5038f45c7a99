/*
 * Binds held-investment records to recycled item_regular_invest_main rows and adds two action
 * buttons: a debt-sale button and a continue-investment button. Each row shows the title, rate,
 * amount, period, corpus-interest value, invest-time stamp, new-bid badge and period unit label.
 * Tapping the debt button either hands a restriction message to the debtOnClickListener or opens
 * DebtParticularsActivity for the row's investment. The choice depends on the isDebtLimit flag,
 * which setDebtLimit updates. The constructor takes the owning RegularInvestMainHoldFragment as
 * that listener.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.DebtParticularsActivity;
import com.zentatix.entity.InvestHoldBean;
import com.zentatix.fragment.RegularInvestMainHoldFragment;
import com.zentatix.utils.LongToTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RegularInvestMianHoldAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InvestHoldBean> data;
    private Activity context;
    int flag;
    private String rUrl;
    private DecimalFormat df = new DecimalFormat("##0.0");
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    //定义一个成员变量,注意这个监听不是系统的。而是我们自定义的监听。
    private debtOnClickListener listener;
    /**
     * Starts as true, so debt-sale taps are blocked until setDebtLimit passes false.
     */
    private boolean isDebtLimit = true;//是否债券限制开关
    private String debtLimitMsg = "";//债券限制提示

    public RegularInvestMianHoldAdapter(Activity context, List<InvestHoldBean> data,RegularInvestMainHoldFragment listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        // The fragment argument is stored as the listener, so the fragment must implement
        // debtOnClickListener for this call to compile.
        setOnClickListener(listener);
    }

    /**
     * 设置债权限制开关
     */
    public void setDebtLimit(boolean isDebtLimit,String debtLimitMsg) {
        // Both values are read only when a debt button is tapped, so a change applies to the next
        // tap without rebinding rows.
        this.isDebtLimit = isDebtLimit;
        this.debtLimitMsg = debtLimitMsg;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The list position serves as the id.
        return position;
    }

    public void clear() {
    }

    //设置自定义监听
    public void setOnClickListener(debtOnClickListener listener){
        this.listener = listener;
    }
    //创建接口定义一个接口
    public interface debtOnClickListener{
        void onClick(String msg);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for a new row; the tag of a recycled row already
        // holds its ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_regular_invest_main, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_dates_return = (TextView) convertView.findViewById(R.id.tv_dates_return);
            viewHolder.tv_earnings = (TextView) convertView.findViewById(R.id.tv_earnings);
            viewHolder.new_bids_im = (ImageView) convertView.findViewById(R.id.new_bids_im);
            viewHolder.tv_input = (TextView) convertView.findViewById(R.id.tv_input);
            viewHolder.tv_effective = (TextView) convertView.findViewById(R.id.tv_effective);
            viewHolder.tv_expect = (TextView) convertView.findViewById(R.id.tv_expect);
            viewHolder.type_data = (TextView) convertView.findViewById(R.id.type_data);
            viewHolder.tv_debt = (TextView) convertView.findViewById(R.id.tv_debt);
            viewHolder.tv_vote = (TextView) convertView.findViewById(R.id.tv_vote);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegularInvestMianHoldAdapter.ViewHolder) convertView.getTag();
        }

        InvestHoldBean bean = data.get(position);
        viewHolder.tv_title.setText(bean.getTitle());
        viewHolder.tv_earnings.setText(bean.getApr() + "%");
        // The empty-string concatenation turns the amount into text before it is shown.
        viewHolder.tv_input.setText(bean.getInvestAmonut() + "");
        viewHolder.tv_effective.setText(bean.getPeriod());
        viewHolder.tv_expect.setText(bean.getCorpus_interest());
        String timeT = LongToTimeUtil.stampToDateTwo(bean.getInvest_time());
        // The invest timestamp is formatted two ways and shown on two lines after the join-time
        // label.
        viewHolder.tv_dates_return.setText("加入时间:" + timeT + "\n" + LongToTimeUtil.stampToDateMin(bean.getInvest_time()));
        // The badge shows for product "8" with type "1" or product "5" with type "2", and is
        // hidden otherwise. Every branch sets the visibility so a reused row is reset.
        if (bean.getProduct_id() != null && bean.getProduct_type() != null) {
            if (bean.getProduct_id().equals("8")) {
                if (bean.getProduct_type().equals("1")) {
                    viewHolder.new_bids_im.setVisibility(View.VISIBLE);
                    viewHolder.new_bids_im.setImageResource(R.mipmap.icon_record_newbid);
                } else {
                    viewHolder.new_bids_im.setVisibility(View.GONE);
                }
            } else if (bean.getProduct_id().equals("5")) {
                if (bean.getProduct_type().equals("2")) {
                    viewHolder.new_bids_im.setVisibility(View.VISIBLE);
                    viewHolder.new_bids_im.setImageResource(R.mipmap.icon_record_newbid);
                } else {
                    viewHolder.new_bids_im.setVisibility(View.GONE);
                }
            } else {
                viewHolder.new_bids_im.setVisibility(View.GONE);
            }
        } else {
            viewHolder.new_bids_im.setVisibility(View.GONE);
        }

        // "-1" maps to the year label, "0" to the month label, and anything else to the day label.
        if(bean.getPeriod_unit().equals("-1")){
            viewHolder.type_data.setText("持有时间(年)");
        }else if(bean.getPeriod_unit().equals("0")){
            viewHolder.type_data.setText("持有时间(月)");
        }else{
            viewHolder.type_data.setText("持有时间(天)");
        }
        // The debt button shows only when the product id is "8" and canDebt is "1". A null canDebt
        // hides it, as does any other product.
        if (data.get(position).getProduct_id().equals("8")) {
            if (data.get(position).getCanDebt() != null && data.get(position).getCanDebt().equals("1")){
                viewHolder.tv_debt.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_debt.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_debt.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so the captured position always matches the
        // row currently shown. The condition is re-read from the list at tap time.
        viewHolder.tv_debt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(data.get(position).getProduct_id().equals("8") && data.get(position).getCanDebt().equals("1")){

                    // When the limit is on, a tap produces a message only if debtLimitMsg is
                    // non-empty; with an empty message the tap does nothing.
                    if(isDebtLimit){//如果债券限制开关为true  则不让其卖债权
                        if(!TextUtils.isEmpty(debtLimitMsg)){
                            listener.onClick(debtLimitMsg);
                        }
                    }else{
                        Intent intent = new Intent(context, DebtParticularsActivity.class);
                        // The investment id is passed as a string extra named "bid_id".
                        intent.putExtra("bid_id", "" + data.get(position).getInvest_id());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The continue button shows only when canContinue is exactly "1".
        if (bean.getCanContinue() != null && "1".equals(bean.getCanContinue())) {
            viewHolder.tv_vote.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_vote.setVisibility(View.GONE);
        }
        viewHolder.tv_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inVote = new Intent(context, BaseWebActivity.class);
                // The extra carries a relative path with a fragment route, so the same page opens
                // for every row whatever its record.
                inVote.putExtra("url", "/public/weixinNew/index.html#/invest/continueRecord");
                context.startActivity(inVote);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_dates_return;
        private TextView tv_earnings;
        private ImageView new_bids_im;
        private TextView tv_input;
        private TextView type_data;
        private TextView tv_effective;
        private TextView tv_expect;
        private TextView tv_debt;//债券
        private TextView tv_vote;
    }
}
