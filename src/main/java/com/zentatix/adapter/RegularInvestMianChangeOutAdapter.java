/*
 * Fills recycled item_regular_invest_main rows from a list of InvestHoldBean records for a
 * ListView. Each row shows the title, the rate with a percent sign, the amount, the period, the
 * corpus-interest value, a new-bid badge and a holding-period unit label. The timestamp shown is
 * the receive time rather than the invest time, under a repayment-time label. A ViewHolder stored
 * in the row tag carries the child views across calls, and each bind resets every conditional
 * view.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.InvestHoldBean;
import com.zentatix.utils.LongToTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class RegularInvestMianChangeOutAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InvestHoldBean> data;
    private Activity context;
    int flag;
    private String rUrl;
    private DecimalFormat df = new DecimalFormat("##0.0");
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public RegularInvestMianChangeOutAdapter(Activity context, List<InvestHoldBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for rows before data exists.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position is returned as the id, so ids describe slots in the list, not specific
        // records.
        return position;
    }

    public void clear() {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its children are looked up once; a reused convertView supplies
        // its ViewHolder from the tag instead.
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegularInvestMianChangeOutAdapter.ViewHolder) convertView.getTag();
        }

        InvestHoldBean bean = data.get(position);
        viewHolder.tv_title.setText(bean.getTitle());
        // The rate is printed as the raw value with a percent sign appended, for example 6 becomes
        // "6%".
        viewHolder.tv_earnings.setText(bean.getApr() + "%");
        // Concatenating an empty string makes the amount text regardless of its type before it
        // reaches setText.
        viewHolder.tv_input.setText(bean.getInvestAmonut() + "");
        viewHolder.tv_effective.setText(bean.getPeriod());
        viewHolder.tv_expect.setText(bean.getCorpus_interest());
        String timeT = LongToTimeUtil.stampToDateTwo(bean.getReceive_time());
        // The receive timestamp is formatted by two helpers, and the results are placed on two
        // lines after the repayment-time label.
        viewHolder.tv_dates_return.setText("回款时间:" + timeT + "\n" + LongToTimeUtil.stampToDateMin(bean.getReceive_time()));
        // The badge appears for product id "8" with type "1", and for product id "5" with type
        // "2". All other combinations and any null value hide it. Setting the visibility on every
        // path matters because rows are reused.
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

        // "-1" selects the year label and "0" the month label. Every other code falls through to
        // the day label.
        if(bean.getPeriod_unit().equals("-1")){
            viewHolder.type_data.setText("持有时间(年)");
        }else if(bean.getPeriod_unit().equals("0")){
            viewHolder.type_data.setText("持有时间(月)");
        }else{
            viewHolder.type_data.setText("持有时间(天)");
        }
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
    }
}
