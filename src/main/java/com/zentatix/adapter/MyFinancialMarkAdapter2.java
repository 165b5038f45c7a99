/*
 * Feeds an Android list with investment records: getCount reports the list size, and getView
 * inflates item_my_optimization_plan only when no recycled row is offered, caching its five
 * TextViews in a ViewHolder kept as the row's tag. Each bind reads one MyFinabcuak02 at the given
 * position and writes the plan title, invested amount, red-packet amount, a colored status label
 * and a yyyy-MM-dd date. Null title, amount, red-packet amount, status or time fields get
 * placeholder text instead.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.MyFinabcuak02;
import com.zentatix.manager.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投资记录
 */
public class MyFinancialMarkAdapter2 extends BaseAdapter {

    int flag;
    /**
     * Rows are read by position from this list; the constructor stores the caller's reference, so
     * changes the caller makes to it show up on the next redraw.
     */
    private List<MyFinabcuak02> data;
    private DecimalFormat df = new DecimalFormat("##0.0");
    private LayoutInflater inflater;
    private Activity context;

    public MyFinancialMarkAdapter2(Activity context, List<MyFinabcuak02> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list shows empty instead of asking getView
        // for rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed.
        return position;
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        private TextView plan_title;
        private TextView investment_amount;
        private TextView state;
        private TextView use_redpack;
        private TextView date_time;//投资日期

    }

    public void clear() {

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row does the lookups; a recycled convertView already carries its
        // holder, stored by setTag below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_my_optimization_plan, null);
            //投标计划
            viewHolder.plan_title =  (TextView) convertView.findViewById(R.id.plan_title);
            //投资金额
            viewHolder.investment_amount = (TextView) convertView.findViewById(R.id.investment_amount);
            //状态
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            //投资红包
            viewHolder.use_redpack = (TextView) convertView.findViewById(R.id.use_redpack);
            //投资日期
            viewHolder.date_time = (TextView) convertView.findViewById(R.id.date_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyFinabcuak02 bean = data.get(position);
        //投标计划
        String title = bean.getTitle() != null ?bean.getTitle():" ";
        //投资金额
        String amout = bean.getAmount() != null ?bean.getAmount():"0";

        // The value is the red-packet amount despite the variable name; a null value becomes "0",
        // so the row reads "0元".
        String period = bean.getRedbagAmount() != null ?bean.getRedbagAmount():"0";




        viewHolder.plan_title.setText(title);
        // The unit is appended as text, so an amount of "5000" displays as "5000元".
        viewHolder.investment_amount.setText(amout + "元");
        viewHolder.use_redpack.setText(period + "元");
        // Status is compared through toString(). "1" is success in red, "2" is failure in blue,
        // and any other non-null value is "in progress" in blue. A null status shows a single space.
        if (bean.getStatus() != null) {
            if (bean.getStatus().toString().equals("1")) {
                viewHolder.state.setText("投标成功");
                viewHolder.state.setTextColor(parent.getContext().getResources().getColor(R.color.text_red));
            } else if (bean.getStatus().toString().equals("2")) {
                viewHolder.state.setText("投标失败");
                viewHolder.state.setTextColor(parent.getContext().getResources().getColor(R.color.bg_top_blue));
            } else {
                viewHolder.state.setText("投标中");
                viewHolder.state.setTextColor(parent.getContext().getResources().getColor(R.color.bg_top_blue));
            }

        } else {
            viewHolder.state.setText(" ");
        }
        // A null time shows a single space; otherwise bean.getTime().getTime() is passed to
        // Utils.getDate with the pattern yyyy-MM-dd.
        if (bean.getTime() != null) {
            viewHolder.date_time.setText(Utils.getDate("yyyy-MM-dd",bean.getTime().getTime()));
        } else {
            viewHolder.date_time.setText(" ");
        }
        return convertView;
    }
}
