/*
 * Binds a list of PromoteMember records to list rows. Each row shows the member's name, a
 * formatted time, an active or inactive label, and an HTML block with that time and three amounts.
 * The constructor stores the caller's list reference, and addData appends to that same list before
 * asking the list view to redraw. getView inflates a row once and caches its four text views in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.PromoteMember;
import com.zentatix.manager.ActivityUtils;

import java.util.List;

public class PromoteMemberAdapter extends BaseAdapter {
    Context context;
    List<PromoteMember> data;
    private LayoutInflater inflater;

    public PromoteMemberAdapter(Context context, List<PromoteMember> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    /**
     * The items are appended to the list given to the constructor, so the caller's list grows too
     * and must accept addAll. The notify call makes the list view query getCount and getView
     * again.
     */
    public void addData(List<PromoteMember> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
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
        // The id is just the position. Appending keeps earlier positions unchanged.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_promete_member, null);

            holder.expandable_toggle_button = (TextView) view.findViewById(R.id.expandable_toggle_button);
            holder.tv_member_time = (TextView) view.findViewById(R.id.tv_member_time);
            holder.tv_promote_type = (TextView) view.findViewById(R.id.tv_promote_type);
            holder.member_info_tv = (TextView) view.findViewById(R.id.member_info_tv);
            // The holder is stored on the view so that the else branch can recover the same
            // TextViews when the row is recycled.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.expandable_toggle_button.setText(data.get(position).getName());
        // The time object is reduced to its millisecond value for ActivityUtils.getSimpleDate. The
        // resulting string is reused in the detail block below.
        String register_time = ActivityUtils.getSimpleDate(data.get(position).getTime().getTime());
        holder.tv_member_time.setText(register_time);
        // The value is compared through its string form, so it matches both a Boolean true and the
        // text "true". A null value throws NullPointerException here.
        if (data.get(position).getIs_active().toString().equals("true")) {
            holder.tv_promote_type.setText(Html.fromHtml("有效"));
        } else {
            holder.tv_promote_type.setText(Html.fromHtml("无效"));
        }
        // Html.fromHtml turns each <br> into a line break. The three amounts are inserted exactly
        // as their string forms, after a currency sign.
        holder.member_info_tv.setText(Html.fromHtml("注册时间:" + register_time
                + "<br>借款交易额: ￥" + data.get(position).getBid_amount()
                + "<br>理财交易额: ￥" + data.get(position).getInvest_amount()
                + "<br>CPS奖金: ￥" + data.get(position).getCps_award() + "<br>"));
        return view;
    }

   final class ViewHolder {
        public TextView expandable_toggle_button, tv_member_time, tv_promote_type, member_info_tv;

    }
}
