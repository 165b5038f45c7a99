/*
 * Shows a loan repayment schedule in a list view, one row per installment, with the installment
 * number and two amounts from each CalcHuanKuanEntity.ChildHuanKuan. The list passed in is kept by
 * reference, so callers update it and then call notifyDataSetChanged. getView recycles rows
 * through a ViewHolder stored in the row's tag.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.CalcHuanKuanEntity;

import java.text.DecimalFormat;
import java.util.List;

public class CalcHuanKuangAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Prints up to two decimals with trailing zeros dropped and no grouping, and the space at the
     * end of the pattern is a literal suffix: 1234.567 gives "1234.57 ", and 1500.0 gives "1500 ".
     */
    private DecimalFormat df = new DecimalFormat("############.## "); 
    Context c;
    /**
     * Shared with the caller; row order is installment order.
     */
    List<CalcHuanKuanEntity.ChildHuanKuan>  data;
    
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }
    
    public CalcHuanKuangAdapter(Context context, List<CalcHuanKuanEntity.ChildHuanKuan> data)
    {
        inflater = LayoutInflater.from(context);
        c = context;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Inflated without a parent and tagged with its holder, so recycled rows skip the view
            // lookups.
            convertView = inflater.inflate(R.layout.item_calchuankuang, null);
            holder.tv_calc_order = (TextView) convertView.findViewById(R.id.tv_calc_order);
            holder.tv_calc_monPay = (TextView) convertView.findViewById(R.id.tv_calc_monPay);
            holder.tv_calc_allPay = (TextView) convertView.findViewById(R.id.tv_calc_allPay);
            convertView.setTag(holder);
            
        }
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Installments count from 1, so position 0 shows "1".
        holder.tv_calc_order.setText(""+ (position+1));
        // Both amounts go through the shared formatter, so they get the same rounding and trailing
        // space.
        holder.tv_calc_monPay.setText(df.format(data.get(position).getMonPay()));
        holder.tv_calc_allPay.setText(df.format(data.get(position).getStillPay()));
        return convertView;
    }

    final class ViewHolder
    {
        public TextView tv_calc_order; 				//还款期数
        public TextView tv_calc_monPay; 	//本期还款本息
        public TextView tv_calc_allPay; 			//应还款总额
    }
}
