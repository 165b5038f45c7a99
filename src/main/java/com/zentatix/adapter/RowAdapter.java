/*
 * Base adapter for lists that share item_row. getView inflates a row once, keeps its Row holder in
 * the view's tag and reuses both when the view is recycled. It then hands the holder and the item
 * at that position to the subclass's bind. Row looks up icon, title and desc once, and Row.image
 * shows or hides the icon. A null list counts as empty.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentatix.R;
import com.zentatix.manager.Utils;

import java.util.List;

/**
 * 简单列表的适配器基类：每行一个可选图标、一行标题、一行说明（item_row），子类在 bind 中填值
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;
    private final LayoutInflater inflater;

    public RowAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_row, parent, false);
            row = new Row(convertView);
            // The tag lets a recycled view give back its holder in the else branch, saving three
            // findViewById calls per row.
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        bind(row, data.get(position));
        return convertView;
    }

    protected abstract void bind(Row row, T item);

    public static class Row {
        public final ImageView icon;
        public final TextView title;
        public final TextView desc;

        public Row(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_row_icon);
            title = (TextView) v.findViewById(R.id.tv_row_title);
            desc = (TextView) v.findViewById(R.id.tv_row_desc);
        }

        /** 显示行图标（相对路径补全为服务器地址），空地址时隐藏 */
        public void image(String path) {
            // Both null and "" hide the icon with GONE so the text can take its width. A later
            // non-empty path makes it visible again, which matters because rows are recycled.
            if (TextUtils.isEmpty(path)) {
                icon.setVisibility(View.GONE);
                return;
            }
            icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Utils.getImageUrl(path), icon);
        }
    }
}
