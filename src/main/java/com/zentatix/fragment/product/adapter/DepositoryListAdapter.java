/*
 * Fills rows of the same item layout used by DebtListAdapter with Invest records and picks a
 * status mark image for each row. The Invest list is held by reference from the constructor, so
 * the count, item lookups and clear all act on the caller's list. getView reuses recycled rows
 * through a ViewHolder tag and parses the record's status to pick one of three mark images or hide
 * the mark. It then writes the title, rate, period with its time unit, amount, repayment name and
 * fixed captions.
 */
package com.zentatix.fragment.product.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.Invest;
import com.zentatix.manager.PersonUtils;

import java.util.List;

public class DepositoryListAdapter extends BaseAdapter {
    List<Invest> data;

    private LayoutInflater inflater;
    private Activity context;


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the record's string id directly, so a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(data.get(position).getId());
    }

    /**
     * Clears the caller's own list, because the constructor keeps that reference rather than a
     * copy.
     */
    public void clear() {
        data.clear();
    }

    public DepositoryListAdapter(Activity context, List<Invest> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    public class ViewHolder {
        private TextView tv_type;
        private TextView tv_tag;// 标签
        private TextView tv_apr;// 利率
        private TextView tv_extraApr;
        private TextView tv_period;
        private TextView tv_amount;
        private TextView tv_contract_rate;
        private TextView tv_deadline;
        private TextView tv_explain;
        private ImageView iv_mark;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its views are cached in the tag once; a recycled row only
        // reads the holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invest_scattered_list,
                    null);
            viewHolder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.tv_apr = (TextView) convertView.findViewById(R.id.tv_apr);
            viewHolder.tv_extraApr = (TextView) convertView.findViewById(R.id.tv_extraApr);
            viewHolder.tv_contract_rate = (TextView) convertView.findViewById(R.id.tv_contract_rate);
            viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            viewHolder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        Invest child = data.get(position);
        // Integer.valueOf throws NumberFormatException if the status string is not a whole number,
        // so every record needs a numeric status.
        int status = Integer.valueOf(child.getStatus());
        // Status mark: 3 full, 5/14 repayment, 4 payment in process
        if (status == 3) {
            viewHolder.iv_mark.setVisibility(View.VISIBLE);
            viewHolder.iv_mark.setImageResource(R.mipmap.icon_fill_mark);
        } else if (status == 5 || status == 14) {
            viewHolder.iv_mark.setVisibility(View.VISIBLE);
            viewHolder.iv_mark.setImageResource(R.mipmap.icon_repayment_has);
        } else if (status == 4) {
            viewHolder.iv_mark.setVisibility(View.VISIBLE);
            viewHolder.iv_mark.setImageResource(R.mipmap.icon_payment_process);
        } else {
            // Any other status, such as 1, hides the mark; this branch matters because a recycled
            // row may still show the last row's image.
            viewHolder.iv_mark.setVisibility(View.GONE);
        }

        viewHolder.tv_type.setText(child.getTitle());
        viewHolder.tv_apr.setText(child.getApr());
        viewHolder.tv_extraApr.setText("%");
        // The time-unit text from PersonUtils.getTimeUnit is appended directly to the period
        // number, using the inflater's context.
        viewHolder.tv_period.setText(child.getPeriod() + PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext()));
        viewHolder.tv_amount.setText(child.getAmount() + "元");
        viewHolder.tv_contract_rate.setText("约定年化利率");
        // Unlike the debt rows, this caption comes from the record's repayment name rather than
        // fixed text.
        viewHolder.tv_deadline.setText(child.getRepay_name());
        viewHolder.tv_explain.setText("融资金额");

        return convertView;
    }

}
