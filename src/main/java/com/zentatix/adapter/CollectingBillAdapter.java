/*
 * ListView adapter for receivable bills: each row shows the title, the amount with a ￥ sign and
 * the due time. A row is inflated only when no recycled view is passed in, and all three texts are
 * set on every call, so text from a reused row never survives. There is no view holder, so the
 * three findViewById lookups run on every call.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.CollectingBillData;

import java.util.List;

/**
 * 应收账单（OPT 42）：标题、金额；"详情" 按钮（collecting_item_bill）展开的区域（collecting_expandable）显示时间
 */
public class CollectingBillAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CollectingBillData> data;

    public CollectingBillAdapter(Context context, List<CollectingBillData> data) {
        this.inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so ids change whenever rows are added or removed ahead of
        // an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collecting_bill, parent, false);
        }
        CollectingBillData item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_row_desc)).setText("￥" + item.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_collecting_time)).setText("应收时间：" + item.getTime());
        return convertView;
    }
}
