/*
 * Turns each period of a repayment schedule into one list row. The adapter reads straight from the
 * list it was given, so the owner's changes show after notifyDataSetChanged. getView recycles rows
 * through a ViewHolder stored as the view's tag, then fills in the due date, principal plus
 * interest, extra return and a colored status text.
 */
package com.zentatix.activity.mine.receivable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.mine.receivable.bean.ReceivedDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 回款详情列表的adapter
 */

public class DetailsReceivableAdapter extends BaseAdapter {

    /**
     * Formats a date as year, month and day with a Chinese unit character after each part; one
     * instance serves every row.
     */
    private SimpleDateFormat longDate = new SimpleDateFormat("yyyy年MM月dd日");

    private LayoutInflater inflater;
    private Activity context;
    List<ReceivedDetailBean.DataBean> data;

    public DetailsReceivableAdapter(Activity context, List<ReceivedDetailBean.DataBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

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
        return 0;
    }

    public void clear() {
        data.clear();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row inflates the layout and caches its four TextViews in the tag; a recycled row
        // reuses them, so every field below must be set again for each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_details_receivable, null);
            viewHolder.timeStay = (TextView) convertView.findViewById(R.id.tv_time_stay);

            viewHolder.tvAcoumt = (TextView) convertView.findViewById(R.id.tv_acoumt);//应收本息

            viewHolder.tv_rates = (TextView) convertView.findViewById(R.id.tv_rates);//超额收益
            viewHolder.tv_receivable = (TextView) convertView.findViewById(R.id.tv_receivable);//应收状态

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReceivedDetailBean.DataBean child = data.get(position);
        //超额收益
        viewHolder.tv_rates.setText("+" + child.getExtraInterest()  );
        //应收本息
        viewHolder.tvAcoumt.setText(child.getOriginAmount() + "+" + child.getOriginInterest() );
        // 应收时间
        viewHolder.timeStay.setText(longDate.format(new Date(child.getTimestamp()) ));

        viewHolder.tv_receivable.setText(child.getTransferStatusText());
        // Status 110 gets blue text and every other status orange; both branches set a color, so a
        // recycled row never keeps the previous row's color.
        if (child.getTransferStatus().equals("110")) {
            viewHolder.tv_receivable.setTextColor(context.getResources().getColor(R.color.blue_f9));
        } else {
            viewHolder.tv_receivable.setTextColor(context.getResources().getColor(R.color.orange_rate));
        }
        return convertView;
    }


    public class ViewHolder {
        private TextView timeStay;
        private TextView tvAcoumt;
        private TextView tv_rates;
        private TextView tv_receivable;
    }
}
