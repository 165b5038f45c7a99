/*
 * Binds interest-rate coupons and financial coupons (MyWelfare02) to the same activity_red_pack
 * layout, reusing each row's ViewHolder across binds. getView branches on reward_type. An interest
 * coupon shows its amount as a percentage split across meney_tv1 and meney_tv2, while a financial
 * coupon shows amount plus 元 in meney_tv2 and hides meney_tv1. Within each branch, period picks
 * the scope text and status picks the badge, text colors and background. Both branches end by
 * writing the expiry date.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.MyWelfare02;
import com.zentatix.manager.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 加息券和理财券
 *
 */
public class MyWelfareAdapter2 extends BaseAdapter {

	int flag;
	/**
	 * Package-private list read by position; the constructor keeps the caller's reference.
	 */
	List<MyWelfare02> data;
	private DecimalFormat df = new DecimalFormat("##0.0");
	private LayoutInflater inflater;
	private Activity context;

	public MyWelfareAdapter2(Activity context, List<MyWelfare02> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the layout's views so that recycled rows skip findViewById; the fields mirror the
	 * holder used for red packets because both bind activity_red_pack.
	 */
	public class ViewHolder {
		private TextView red_money_name;
		private TextView money_red_pack;
		private TextView yuan_money;
		private TextView limit_data;
		private TextView data_conditions;
		private TextView money_limt;
		private TextView tv_money_limt;
		private TextView tv_activation;
		private TextView time_limt;
		private ImageView user_overdue;
		private ImageView bg_redpack;
		private TextView meney_tv1;
		private TextView meney_tv2;

	}

	public void clear() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated and looked up; recycled rows recover their holder from the
		// tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_red_pack, null);
			//名字
			viewHolder.red_money_name = (TextView) convertView.findViewById(R.id.red_money_name);
			//金额
			viewHolder.money_red_pack = (TextView) convertView.findViewById(R.id.money_red_pack);
			//元
			viewHolder.yuan_money = (TextView) convertView.findViewById(R.id.yuan_money);
			//限制时间
			viewHolder.limit_data = (TextView) convertView.findViewById(R.id.limit_data);
			//使用场景
			viewHolder.data_conditions = (TextView) convertView.findViewById(R.id.data_conditions);
			//满金额
			viewHolder.money_limt = (TextView) convertView.findViewById(R.id.money_limt);
			//金额
			viewHolder.tv_money_limt = (TextView) convertView.findViewById(R.id.tv_money_limt);
			//激活
			viewHolder.tv_activation = (TextView) convertView.findViewById(R.id.tv_activation);
			//一直到。
			viewHolder.time_limt = (TextView) convertView.findViewById(R.id.time_limt);
			//图片
			viewHolder.user_overdue = (ImageView) convertView.findViewById(R.id.user_overdue);
			//背景
			viewHolder.bg_redpack = (ImageView) convertView.findViewById(R.id.bg_redpack);
			//数字
			viewHolder.meney_tv1 = (TextView) convertView.findViewById(R.id.meney_tv1);
			viewHolder.meney_tv2 = (TextView) convertView.findViewById(R.id.meney_tv2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyWelfare02 bean = data.get(position);
		// reward_type "3" is the interest coupon; an amount of "1.5" shows "1.5%" in
		// money_red_pack, "1.5" in meney_tv1 and "%" in meney_tv2. Every other reward_type takes
		// the financial-coupon branch.
		if (bean.getReward_type().equals("3")) {//加息券
			viewHolder.red_money_name.setText("加息券：");
			viewHolder.money_red_pack.setText(bean.getAmount()+"%");
			// Both branches set yuan_money, meney_tv1 and meney_tv2 visibility explicitly, so a
			// recycled row never keeps the other coupon type's layout.
			viewHolder.yuan_money.setVisibility(View.GONE);
			viewHolder.money_limt.setText("金额限制：");
			viewHolder.tv_money_limt.setText(bean.getMin_expense()+"元");
			viewHolder.tv_activation.setText("可用");
			viewHolder.meney_tv1.setVisibility(View.VISIBLE);
			viewHolder.meney_tv1.setText(bean.getAmount());
			viewHolder.meney_tv2.setVisibility(View.VISIBLE);
			viewHolder.meney_tv2.setText("%");

			// A period of "0" gives the generic car-loan text; any other value is inserted, so "3"
			// gives "仅限易车贷3月标".
			if(bean.getPeriod().equals("0")){
				viewHolder.limit_data.setText("易车贷通用");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}else{
				viewHolder.limit_data.setText("仅限易车贷"+bean.getPeriod()+"月标");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}
			// "1" is expired: badge shown, gray text, gray background. "2" is normal: badge
			// hidden, yellow text. Any other status shows the used-or-ended badge with gray text
			// and gray background.
			if(bean.getStatus().equals("1")){
				viewHolder.user_overdue.setVisibility(View.VISIBLE);//已过期
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_overdue_vouchers);

				viewHolder.bg_redpack.setImageResource(R.drawable.add_increases_false);//置灰背景
				// Both halves of the figure are grayed here because the interest coupon shows its
				// number and its "%" in separate views.
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));

			}else if(bean.getStatus().equals("2")){
				viewHolder.user_overdue.setVisibility(View.GONE);//正常状态
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
				viewHolder.bg_redpack.setImageResource(R.drawable.add_increases_true);//正常背景颜色

			}
			else{
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_data);//已使用 已结束
				viewHolder.bg_redpack.setImageResource(R.drawable.add_increases_false);
			}
		} else {//理财券
			viewHolder.red_money_name.setText("理财券：");
			// The amount is written without a unit here and with 元 appended in meney_tv2, so "50"
			// gives "50" and "50元".
			viewHolder.money_red_pack.setText(bean.getAmount());
			viewHolder.yuan_money.setVisibility(View.VISIBLE);
			viewHolder.money_limt.setText("使用规则：");

			viewHolder.tv_money_limt.setText(bean.getMin_expense()+"元");
			viewHolder.tv_activation.setText("可用");
			viewHolder.meney_tv2.setVisibility(View.VISIBLE);
			viewHolder.meney_tv2.setText(bean.getAmount()+"元");
			// Only meney_tv2 is visible for this coupon type, so the color it receives below is
			// what shows.
			viewHolder.meney_tv1.setVisibility(View.GONE);

			if(bean.getPeriod().equals("0")){
				viewHolder.limit_data.setText("通用");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}else{
				// A period other than "0" is shown as its raw value with no unit, so "6" displays
				// as "6".
				viewHolder.limit_data.setText(""+bean.getPeriod());
				viewHolder.data_conditions.setVisibility(View.GONE);
			}
			// Status codes match the interest-coupon branch: "1" is expired, "2" is unused, and
			// anything else gets the used-or-ended badge, gray text and gray background.
			if(bean.getStatus().equals("1")){
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));

				viewHolder.user_overdue.setVisibility(View.VISIBLE);//已过期
				viewHolder.user_overdue.setImageResource(R.drawable.already_overdue_vouchers);
				viewHolder.bg_redpack.setImageResource(R.drawable.financial_true_false);
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));

			}else if(bean.getStatus().equals("2")){
				//未使用
				viewHolder.user_overdue.setVisibility(View.GONE);//正常状态
				viewHolder.bg_redpack.setImageResource(R.drawable.financial_true);
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
			}
			else{
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.meney_tv2.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_data);//已使用 已结束
				viewHolder.bg_redpack.setImageResource(R.drawable.financial_true_false);
			}
		}
		// The expiry is written for both coupon types by passing bean.getExpire_time().getTime()
		// to Utils.getDate with the pattern yyyy-MM-dd.
		viewHolder.time_limt.setText(Utils.getDate("yyyy-MM-dd",bean.getExpire_time().getTime()));//到期时间
		return convertView;
	}
}
