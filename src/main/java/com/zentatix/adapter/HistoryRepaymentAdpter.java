/*
 * Lists past repayments in a ListView, one recycled row per HistoryRepaymentData. Each row has a
 * title, an overdue badge, a collection status and the repay amount. The status view's default
 * background is saved when a row is first inflated, so later binds can put it back.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.HistoryRepaymentData;

import java.util.List;

public class HistoryRepaymentAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	List<HistoryRepaymentData> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HistoryRepaymentAdpter(Context context,
			List<HistoryRepaymentData> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_repay, null);
			holder.tv_bill_title = (TextView) convertView
					.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) convertView.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) convertView.findViewById(R.id.tv_normal_type);
			// Saved before any bind changes it. The -7 branch restores it on recycled rows that
			// earlier got an orange or gray background.
			holder.normal_type_default_bg = holder.tv_normal_type.getBackground();
			holder.tv_borrow_num = (TextView) convertView.findViewById(R.id.tv_borrow_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bill_title.setText(data.get(position).getBorrowTitle());
		
		int isOverdue = data.get(position).getIsOverdue();
		// Codes -1, 0, -5, -7 and -3 hide the 逾 (overdue) badge, and every other value shows it,
		// so -2 shows the badge.
		if(isOverdue == -1 || isOverdue == 0 || isOverdue == -5 || isOverdue == -7  || isOverdue == -3){
			holder.tv_yuqi_type.setVisibility(View.GONE);
		}else{
			holder.tv_yuqi_type.setText("逾");
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
		}
		int isRepay = data.get(position).getIsRepay();
		// These four codes count as not collected. -7 changes the text and keeps the
		// layout's default background.
		if(isRepay == -1 || isRepay == -2 || isRepay == -5 || isRepay == -6){
			holder.tv_normal_type.setText("未收款");
			holder.tv_normal_type.setBackgroundResource(R.drawable.tv_bg_hollow_orange_nor02);
		}else if(isRepay == -7){
			holder.tv_normal_type.setText("已转让");
			holder.tv_normal_type.setBackgroundDrawable(holder.normal_type_default_bg);
		}else{
			// Any code not listed above counts as received with a gray hollow background, so 0 or
			// -3 lands here.
			holder.tv_normal_type.setText("已收款");
			holder.tv_normal_type.setBackgroundResource(R.drawable.tv_bg_hollow_gray_nor);
		}
		
		// Prefixes the repay amount with the yuan sign. The amount must be non-null, since
		// toString is called on it.
		holder.tv_borrow_num.setText("￥"+data.get(position).getRepayAmount().toString());
		return convertView;
	}

	/**
	 * Caches one row's views together with that row's saved default background.
	 */
	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
		public Drawable normal_type_default_bg;
	}
}
