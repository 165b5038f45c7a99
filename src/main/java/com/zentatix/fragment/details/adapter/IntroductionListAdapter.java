package com.zentatix.fragment.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.fragment.details.bean.IntroductioBean;

import java.util.List;

/**
 * 项目介绍 / 常见问题：每行一个标题和一段内容（OPT 258 / 259 的 list）。列表按引用保存。
 */
public class IntroductionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<IntroductioBean> data;

    public IntroductionListAdapter(Context context, List<IntroductioBean> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_introduction_list, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_intro_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_intro_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntroductioBean bean = data.get(position);
        holder.tv_title.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        holder.tv_content.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        return convertView;
    }

    final class ViewHolder {
        TextView tv_title;
        TextView tv_content;
    }
}
