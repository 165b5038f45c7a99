/*
 * Lists bid records as rows showing the invested amount, a transfer status label, the record
 * number and a formatted time. The adapter keeps a reference to the caller's list and reads it on
 * every getCount, getItem and getView call. Changes the caller makes to that list appear after
 * notifyDataSetChanged, which here only delegates to the base class. getView reuses inflated rows
 * through a ViewHolder stored in the view's tag.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.BidRecordsData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordBidAdapter extends BaseAdapter {
    Context context;
    List<BidRecordsData> data;
    private LayoutInflater inflater;

    public RecordBidAdapter(Context context, List<BidRecordsData> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        return this.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the row position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_recrods_bid, null);

            holder.recrods_bid_title = (TextView) view.findViewById(R.id.recrods_bid_title);
            holder.recrods_bid_type = (TextView) view.findViewById(R.id.recrods_bid_type);
            holder.recrods_bid_num = (TextView) view.findViewById(R.id.recrods_bid_num);
            holder.recrods_bid_date = (TextView) view.findViewById(R.id.recrods_bid_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.recrods_bid_title.setText("￥" + data.get(position).getInvest_amount());
        // The three known codes are -1, 0 and 1. For any other code no label is set, so a recycled
        // row keeps the status text from the item it showed before.
        int transfer_status = data.get(position).getTransfer_status();
        if (transfer_status == -1) {
            holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_transfer));
        }
        // A status of -1 fails both checks in this chain, so only its own branch above sets the
        // label.
        if (transfer_status == 0) {
            holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_normal));
        } else if (transfer_status == 1) {
            holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_transfer_ing));
        }
        holder.recrods_bid_num.setText(data.get(position).getNo());
        // With this pattern the time shows as year-month-day followed by 24-hour hours and
        // minutes, in the device's default time zone. A new formatter is built for each row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(new Date(data.get(position).getTime().getTime()));

        holder.recrods_bid_date.setText(time);
        return view;
    }

    final class ViewHolder {
        public TextView recrods_bid_title, recrods_bid_type, recrods_bid_num, recrods_bid_date;
    }
}
