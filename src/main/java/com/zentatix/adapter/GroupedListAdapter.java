/*
 * Shows payment records grouped by day in a RecyclerView, using the grouped adapter library. Each
 * Record is a group: its header shows the time and the day subtotal, and its children are its
 * DayRecords. Every group also gets a footer, built from the header layout but left unbound.
 * setData replaces the records and the corpus_interest mode together, then redraws.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.zentatix.R;
import com.zentatix.entity.DayRecord;
import com.zentatix.entity.Record;

import java.util.ArrayList;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<Record> records;
    /**
     * "1" 显示 corpus_interest，"2" 显示 real_corpus_interest
     */
    private String corpus_interest = "1";

    public GroupedListAdapter(Context context, ArrayList<Record> records) {
        super(context);
        this.records = records;
    }

    public void setData(ArrayList<Record> records, String corpus_interest) {
        this.records = records;
        this.corpus_interest = corpus_interest;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so no per-group callback indexes into it.
        return records == null ? 0 : records.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<DayRecord> dayRecords = records.get(groupPosition).getDayRecords();
        // A group with no day records still shows its header and footer.
        return dayRecords == null ? 0 : dayRecords.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_payment_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_payment_head;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_payment_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        Record record = records.get(groupPosition);
        holder.setText(R.id.tv_time, record.getReceive_time());
        // The header shows "day subtotal" followed by the amount and 元.
        holder.setText(R.id.tv_amount, "当天小计: " + record.getDay_amount() + "元");
    }

    /**
     * Nothing is bound, so the footer shows only what the header layout itself contains.
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Takes the title from the DayRecord at this child position.
        DayRecord dayRecord = records.get(groupPosition).getDayRecords().get(childPosition);
        holder.setText(R.id.tv_name, dayRecord.getTitle());
        //最后一项隐藏分割线
        if (childPosition == records.get(groupPosition).getDayRecords().size() - 1) {
            holder.setVisible(R.id.view_line, View.GONE);
        } else {
            holder.setVisible(R.id.view_line, View.VISIBLE);
        }
        //根据 corpus_interest 选择显示的收益字段
        if ("1".equals(corpus_interest)) {
            // The label and unit are grey and the amount is blue. Mode "2" below uses the same
            // markup with real_corpus_interest as the value.
            holder.setText(R.id.tv_profit, Html.fromHtml("<font color='#9495ab'>本息收益</font>"
                    + "<font color='#2381f9'>" + dayRecord.getCorpus_interest() + "</font>"
                    + "<font color='#9495ab'>元</font>"));
        } else if ("2".equals(corpus_interest)) {
            holder.setText(R.id.tv_profit, Html.fromHtml("<font color='#9495ab'>本息收益</font>"
                    + "<font color='#2381f9'>" + dayRecord.getReal_corpus_interest() + "</font>"
                    + "<font color='#9495ab'>元</font>"));
        }
    }


}
