/*
 * Lists red packets, held as string maps, in a ListView with ViewHolder recycling. Each map
 * supplies amount, min_expense, isCheck, flag, balance and time. getView uses them to dim unusable
 * entries, show a chosen or unchosen mark, and fill the packet text. The adapter keeps the list
 * passed to the constructor itself, so changes to it appear after notifyDataSetChanged.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EPlanRedRackUserAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Activity context;
	private ArrayList<HashMap<String, String>> allList;

	public EPlanRedRackUserAdapter(Activity context, ArrayList<HashMap<String, String>> allList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.allList = allList;

	}

	@Override
	public int getCount() {

		return allList.size();
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The map is fetched first because every branch below reads from it.
		final HashMap<String, String> map = allList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.redpack_user_item, null);

			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.species = (TextView) convertView.findViewById(R.id.species);
			viewHolder.amount_condition = (TextView) convertView.findViewById(R.id.amount_condition);
			viewHolder.dead_line = (TextView) convertView.findViewById(R.id.dead_line);
			viewHolder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			viewHolder.red_icon = (LinearLayout) convertView.findViewById(R.id.red_icon);
			viewHolder.background_lucency = (ImageView) convertView.findViewById(R.id.background_lucency);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String amount = map.get("amount").toString();
		String min_expense = map.get("min_expense").toString();
		// Both values must be numeric strings, or parsing throws. The overlay hides when the
		// amount covers the minimum: amount 100 against min_expense 50 hides it, while 30 against
		// 50 shows it.
		if (Double.parseDouble(amount) >= Double.parseDouble(min_expense)) {
			viewHolder.background_lucency.setVisibility(View.GONE);
		} else {
			viewHolder.background_lucency.setVisibility(View.VISIBLE);
		}
		// isCheck is compared as text, so only the exact string "true" shows the chosen mark. A
		// missing key throws here.
		if (map.get("isCheck").equals("true")) {
			viewHolder.choose_iv.setImageResource(R.drawable.choose_already_redpack);
		} else {
			viewHolder.choose_iv.setImageResource(R.drawable.choose_no_redpack);
		}
		// Only flag "1" fills the packet. It shows the balance with 元, the kind "investment red
		// packet", and a line saying the packet can be used for investments of min_expense or
		// more.
		if (map.get("flag").equals("1")) {
			viewHolder.amount.setText(map.get("balance"));
			viewHolder.type.setText("元");
			viewHolder.red_icon.setBackgroundResource(R.color.red_pack);
			viewHolder.amount_condition.setText("投资" + map.get("min_expense").toString() + "及以上可用");
			viewHolder.species.setText("投资红包");
			String time = map.get("time").toString();

			// time must parse as a long, and DateUtils.getDateStr turns it into the shown expiry
			// text.
			long l = Long.parseLong(time);
			String timeData1 = DateUtils.getDateStr(l);
			viewHolder.dead_line.setText("" + timeData1);
		} else {
			// Other flags blank the texts, so a recycled row does not keep the previous packet's
			// values.
			viewHolder.amount.setText("");
			viewHolder.type.setText("");
			viewHolder.species.setText("");
			viewHolder.amount_condition.setText("");
			viewHolder.dead_line.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the row's views, so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		private TextView amount;
		private TextView type; // RMB
		private TextView species;

		private TextView amount_condition;
		private TextView dead_line; // 过期时间
		private LinearLayout red_icon;
		private ImageView background_lucency;

		private ImageView choose_iv;
	}
}
