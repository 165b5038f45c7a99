/*
 * Binds a list of message entries to item_message rows, reusing recycled rows and setting title,
 * display time and content on each. A null list shows as empty.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.MessageList;

import java.util.List;

/**
 * In-app messages (OPT 244 list): title, time and content; the dot shows while readStatus is
 * not "1".
 */
public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MessageList> mData;

    public MessageAdapter(Context context, List<MessageList> mData) {
        this.inflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is stored on the row, so every call looks the four views up again with
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
        }
        MessageList message = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.getCreateTimeShow());
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(message.getContent());
        // The literal comes first in equals, so a null readStatus counts as unread. INVISIBLE
        // rather than GONE keeps the dot's space, so read and unread rows line up.
        convertView.findViewById(R.id.iv_message_unread)
                .setVisibility("1".equals(message.getReadStatus()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
