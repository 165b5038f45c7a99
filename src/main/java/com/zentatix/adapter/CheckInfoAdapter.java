/*
 * Lists CheckInfo records, each row showing the name with a status word, a separate status text
 * and an optional expiry date. The LinkedList is shared with the caller by reference. getView
 * recycles rows through a ViewHolder kept in the row's tag and recomputes every field on each
 * bind.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.CheckInfo;
import com.zentatix.manager.ActivityUtils;

import java.util.LinkedList;

public class CheckInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	/**
	 * Kept by reference; callers change it and then call notifyDataSetChanged.
	 */
	LinkedList<CheckInfo> data;

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CheckInfoAdapter(Context context, LinkedList<CheckInfo> data) {
		inflater = LayoutInflater.from(context);
		c = context;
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
		// The position is returned as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_check_info, null);
			holder.title = (TextView) convertView.findViewById(R.id.info_title);
			holder.state = (TextView) convertView.findViewById(R.id.info_state);
			holder.time = (TextView) convertView.findViewById(R.id.info_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String status;
		// Status code 2 maps to valid and 3 to expired; every other code, including 0 or 1, shows
		// as invalid.
		if (data.get(position).getStatus() == 2) {
			status = "有效";
		} else if (data.get(position).getStatus() == 3) {
			status = "失效";
		} else {
			status = "无效";
		}
		// An expiry of 0 hides the date with INVISIBLE, which keeps its space in the layout; any
		// other value is formatted by ActivityUtils.getSimpleDate and suffixed with the due label.
		if (data.get(position).getExpiretime() == 0) {
			holder.time.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is reset here because a recycled row may have had it hidden.
			holder.time.setVisibility(View.VISIBLE);
			String register_time = ActivityUtils.getSimpleDate(data.get(position).getExpiretime());
			holder.time.setText(register_time + "到期");
		}
		// The status word is appended in brackets after the name, e.g. a status of 2 gives "X
		// (有效)".
		holder.title.setText(data.get(position).getName() + " (" + status + ")");
		holder.state.setText(data.get(position).getStrStatus());
		return convertView;
	}

	final class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView state;
	}
}
