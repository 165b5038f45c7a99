/*
 * Shows a bill list in which null entries act as section headers and all other entries are bills.
 * Header text comes from financeGroup keyed by the header's list position, so that map and the
 * data list must be built together. Headers are plain LinearLayouts made on each call and cannot
 * be clicked. Bill rows are inflated from item_borrow_bill and recycled through a ViewHolder tag.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.FinancialBilData;
import com.zentatix.manager.Utils;

import java.util.List;
import java.util.Map;

public class FinancialBilAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context c;
	private List<FinancialBilData> data;
	private Map<Integer, String> financeGroup;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public FinancialBilAdapter(Context context,
			List<FinancialBilData> financialData,
			Map<Integer, String> financeGroup) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = financialData;
		this.financeGroup = financeGroup;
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
	public boolean isEnabled(int position) {
		// Null entries are header rows, so they are reported as disabled and cannot be selected.
		if (data.get(position) == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 空数据项作为分组标题
		if (data.get(position) == null) {
			LinearLayout line = new LinearLayout(c);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			line.setLayoutParams(param);
			line.setBackgroundColor(c.getResources().getColor(R.color.app_bg));
			line.setPadding(15, 15, 0, 15);
			TextView text = new TextView(c);
			// Looks up the title by the row's own position: a null entry at position 0 shows
			// financeGroup.get(0).
			text.setText(financeGroup.get(position));
			line.addView(text);
			return line;
		} else {
			ViewHolder holder = null;
			// A recycled header LinearLayout carries no tag. The null-tag check therefore forces a
			// fresh bill layout instead of casting a missing holder.
			if (convertView == null
					|| (ViewHolder) convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_borrow_bill, null);
				holder.tv_bill_title = (TextView) convertView
						.findViewById(R.id.tv_bill_title);
				holder.tv_yuqi_type = (TextView) convertView
						.findViewById(R.id.tv_yuqi_type);
				holder.tv_normal_type = (TextView) convertView
						.findViewById(R.id.tv_normal_type);
				holder.tv_borrow_num = (TextView) convertView
						.findViewById(R.id.tv_borrow_num);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_bill_title.setText(data.get(position).getTitle());

			int status = data.get(position).getStatus();

			// Status -2, -3, -4 and -6 add the 逾 (overdue) badge. Any other status hides it, so a
			// recycled row drops a badge left from before.
			if (status == -2 || status == -3 || status == -4 || status == -6) {
				holder.tv_yuqi_type.setText("逾");
				holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			} else {
				holder.tv_yuqi_type.setVisibility(View.GONE);
			}
			// The collection text is chosen separately from the badge. Status -3 therefore shows
			// both the overdue badge and 已收款 (received) on orange. Status -7 shows 已转出
			// (transferred out) on green, and every other status shows 未收款 (not received) on red.
			if (status == -3 || status == -4 || status == 0) {
				holder.tv_normal_type.setText("已收款");
				holder.tv_normal_type.setBackgroundResource(R.drawable.btn_orange_selector);
			} else if (status == -7) {
				holder.tv_normal_type.setText("已转出");
				holder.tv_normal_type.setBackgroundResource(R.drawable.bg_green);
			} else {
				holder.tv_normal_type.setText("未收款");
				holder.tv_normal_type.setBackgroundResource(R.drawable.bg_red);
			}
			// Prefixes the income amount with the yuan sign. The amount must be non-null, since
			// toString is called on it.
			holder.tv_borrow_num.setText("￥"
					+ data.get(position).getIncome_amounts().toString());

			// The year is dropped, and the repayment time is shown as month and day only.
			holder.date.setText(Utils.getDate("MM-dd", data.get(position).getRepayment_time().getTime()));
		}
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bill_title;// 账单标题
		public TextView tv_yuqi_type;// 用来显示逾期状态的文本视图
		public TextView tv_normal_type;// 用来显示收款状态的文本视图
		public TextView tv_borrow_num;// 金额
		public TextView date;// 日期
	}
}
