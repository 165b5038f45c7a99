/*
 * List adapter that shows one row per bean with its title, rate and amount, reusing row views
 * through a ViewHolder kept in each view's tag. The list is stored as passed, and getCount reads
 * its size on every call, so callers change that list and then notify the adapter.
 */
package com.zentatix.fragment.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.fragment.details.bean.ProjectInfoBean;

import java.util.List;

/**
 * 计划的项目信息：计划匹配的底层借款标（OPT 257 的 list），每行标题、约定年化利率和金额。
 */
public class ProjectInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ProjectInfoBean> data;

    public ProjectInfoAdapter(Context context, List<ProjectInfoBean> data) {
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
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project_info, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_info_title);
            holder.tv_apr = (TextView) convertView.findViewById(R.id.tv_info_apr);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_info_amount);
            convertView.setTag(holder);
        } else {
            // A recycled view already holds its ViewHolder in the tag, which skips the
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectInfoBean bean = data.get(position);
        holder.tv_title.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        // An empty or null rate shows as 0%: "8.5" shows as 8.5% and "" as 0%. The amount below
        // follows the same rule, so "" shows as 0元.
        holder.tv_apr.setText((TextUtils.isEmpty(bean.getApr()) ? "0" : bean.getApr()) + "%");
        holder.tv_amount.setText((TextUtils.isEmpty(bean.getAmount()) ? "0" : bean.getAmount()) + "元");
        return convertView;
    }

    final class ViewHolder {
        TextView tv_title;
        TextView tv_apr;
        TextView tv_amount;
    }
}
