/*
 * Shows one row per title stored under key 0 of the shared SparseArray, with the state string at
 * the same index under key 1 beside it. The adapter keeps the caller's array itself, so edits
 * appear on the next redraw.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;

import java.util.List;

/**
 * Rows of the account-security list: key 0 of the array holds the titles, key 1 the states
 * ("" when the item is set). The caller fills the array in place and notifies.
 */
public class SecurityAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final SparseArray<List<String>> data;

    public SecurityAdapter(Context context, SparseArray<List<String>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A missing key 0 means no rows.
        List<String> titles = data.get(0);
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the title, not the state.
        return data.get(0).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account_security, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_security_title)).setText(data.get(0).get(position));
        // A missing key 1, or a states list shorter than the titles, leaves that row's state blank
        // instead of failing.
        List<String> states = data.get(1);
        ((TextView) convertView.findViewById(R.id.tv_security_state))
                .setText(states != null && position < states.size() ? states.get(position) : "");
        return convertView;
    }
}
