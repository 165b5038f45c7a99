/*
 * Binds cash red packets and investment red packets (MyWelfare01) to rows of the activity_red_pack
 * layout, reusing each row's ViewHolder across binds. In getView, reward_type picks the label and
 * background family and status picks the badge, amount color and background. product_id,
 * product_type and period then choose the usage-scope line. Last, the amount, minimum spend and
 * expiry date are filled in, and meney_tv1 is made visible with meney_tv2 hidden.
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
import com.zentatix.entity.MyWelfare01;
import com.zentatix.manager.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 现金或者投资红包
 *
 */
public class MyWelfareAdapter1 extends BaseAdapter {

	int flag;
	/**
	 * Package-private list read by position; the constructor keeps the caller's reference rather
	 * than a copy.
	 */
	List<MyWelfare01> data;
	private DecimalFormat df = new DecimalFormat("##0.0");
	private LayoutInflater inflater;
	private Activity context;

	public MyWelfareAdapter1(Activity context, List<MyWelfare01> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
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
	 * Caches the thirteen views of activity_red_pack so that recycled rows reuse them instead of
	 * looking them up again.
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
		// Inflation and lookups happen only for a new row; a recycled row's holder comes back from
		// its tag, set just below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_red_pack, null);
			//名称
			viewHolder.red_money_name = (TextView) convertView.findViewById(R.id.red_money_name);
			//金额
			viewHolder.money_red_pack = (TextView) convertView.findViewById(R.id.money_red_pack);
			//元
			viewHolder.yuan_money = (TextView) convertView.findViewById(R.id.yuan_money);
			//限制使用
			viewHolder.limit_data = (TextView) convertView.findViewById(R.id.limit_data);
			//在那用可以使用
			viewHolder.data_conditions = (TextView) convertView.findViewById(R.id.data_conditions);
			//投满可使用
			viewHolder.money_limt = (TextView) convertView.findViewById(R.id.money_limt);
			//元
			viewHolder.tv_money_limt = (TextView) convertView.findViewById(R.id.tv_money_limt);
			//激活
			viewHolder.tv_activation = (TextView) convertView.findViewById(R.id.tv_activation);
			//过期
			viewHolder.time_limt = (TextView) convertView.findViewById(R.id.time_limt);
			//图片
			viewHolder.user_overdue = (ImageView) convertView.findViewById(R.id.user_overdue);
			//背景
			viewHolder.bg_redpack = (ImageView) convertView.findViewById(R.id.bg_redpack);
			//金额数字
			viewHolder.meney_tv1 = (TextView) convertView.findViewById(R.id.meney_tv1);
			// meney_tv2 is looked up here but is only ever hidden by this adapter, at the end of
			// getView.
			viewHolder.meney_tv2 = (TextView) convertView.findViewById(R.id.meney_tv2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyWelfare01 bean = data.get(position);
		// reward_type "1" takes the investment-packet wording and investment_red_* backgrounds;
		// every other value falls into the cash branch with cash_red_* backgrounds.
		if (bean.getReward_type().equals("1")) {//红包
			viewHolder.red_money_name.setText("投资红包：");
			// Status "1" is expired: gray amount, expired badge shown, gray background. "2" is
			// unused: badge hidden, yellow amount. "4" shows the usrer_process badge on the red
			// background. Any other status shows the used badge with a gray amount on a gray
			// background.
			if (bean.getStatus().equals("1")) {
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_overdue_vouchers);//已过期

				viewHolder.bg_redpack.setImageResource(R.drawable.investment_red_false);//灰色背景

			} else if(bean.getStatus().equals("2")){
				viewHolder.user_overdue.setVisibility(View.GONE);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
				viewHolder.bg_redpack.setImageResource(R.drawable.investment_red_true);//红色背景

			}else if(bean.getStatus().equals("4")){
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.bg_redpack.setImageResource(R.drawable.investment_red_true);//红色背景
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
				viewHolder.user_overdue.setImageResource(R.drawable.usrer_process);

			}else {//已使用
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_data);
				viewHolder.bg_redpack.setImageResource(R.drawable.investment_red_false);//灰色背景
			}
		} else {//现金红包
			viewHolder.red_money_name.setText("现金红包：");
			// The cash branch uses the same status codes as the investment branch: "1" expired,
			// "2" unused with the badge hidden, "4" the usrer_process badge, anything else the
			// used badge.
			if(bean.getStatus().equals("1")){
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.user_overdue.setImageResource(R.drawable.already_overdue_vouchers);//已过期
				viewHolder.bg_redpack.setImageResource(R.drawable.cash_red_false);
			}else if(bean.getStatus().equals("2")){//未使用
				viewHolder.user_overdue.setVisibility(View.GONE);
				viewHolder.bg_redpack.setImageResource(R.drawable.cash_red_true);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
			}else if(bean.getStatus().equals("4")){
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.bg_redpack.setImageResource(R.drawable.cash_red_true);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.yellow));
				viewHolder.user_overdue.setImageResource(R.drawable.usrer_process);
			} else {//已使用
				viewHolder.user_overdue.setVisibility(View.VISIBLE);
				viewHolder.meney_tv1.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
				viewHolder.user_overdue.setImageResource(R.drawable.already_data);
				viewHolder.bg_redpack.setImageResource(R.drawable.cash_red_false);
			}

		}
		// The raw amount goes in without a unit; the amount with 元 appended is written to
		// meney_tv1 further down.
		viewHolder.money_red_pack.setText(bean.getAmount());

		//使用范围的设置
		if(bean.getProduct_id()!= null){

			if(bean.getProduct_id().equals("1")||bean.getProduct_id().equals("2")){//e计划
				viewHolder.limit_data.setText("消费e计划专享");
				// Every branch that sets limit_data also hides data_conditions; this adapter never
				// makes it visible.
				viewHolder.data_conditions.setVisibility(View.GONE);

			}else if(bean.getProduct_id().equals("8")){
				viewHolder.limit_data.setText(bean.getModule_name());//module名称
				viewHolder.data_conditions.setVisibility(View.GONE);
			}else if("0".equals(bean.getProduct_id())){//通用

				// For product_id "0", no text is written when product_type is not "0" or "2", or
				// when product_type is "0" and period is not "0", "1" or "3". In those cases
				// limit_data keeps whatever text the recycled row last had.
				if("0".equals(bean.getProduct_type())){
					if("0".equals(bean.getPeriod())){
						viewHolder.limit_data.setText("通用红包");
						viewHolder.data_conditions.setVisibility(View.GONE);
					}else if("1".equals(bean.getPeriod())){
						viewHolder.limit_data.setText("通用红包(30天/月)");
						viewHolder.data_conditions.setVisibility(View.GONE);
					}else if("3".equals(bean.getPeriod())){
						viewHolder.limit_data.setText("通用红包(90天/3月)");
						viewHolder.data_conditions.setVisibility(View.GONE);
					}
				}else if("2".equals(bean.getProduct_type())){
					viewHolder.limit_data.setText("非新手标专享");
					viewHolder.data_conditions.setVisibility(View.GONE);
				}

			}else if(bean.getPeriod().equals("0")){//易车贷
				viewHolder.limit_data.setText("易车贷通用红包");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}else{//易车贷限制月
				viewHolder.limit_data.setText("限"+bean.getPeriod()+"个月及以上起车贷标");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}

		}else{
			// Without a product_id the scope depends on period alone; "0" yields "易车贷通用", which
			// lacks the 红包 suffix used in the non-null branch.
			if(bean.getPeriod().equals("0")){//易车贷
				viewHolder.limit_data.setText("易车贷通用");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}else{//易车贷限制月
				viewHolder.limit_data.setText("限"+bean.getPeriod()+"个月及以上起车贷标");
				viewHolder.data_conditions.setVisibility(View.GONE);
			}
		}

		// The minimum spend goes into tv_money_limt and the fixed suffix 元激活 into tv_activation.
		viewHolder.tv_money_limt.setText(bean.getMin_expense());
		viewHolder.tv_activation.setText("元激活");
		// The expiry is formatted as yyyy-MM-dd by passing bean.getExpire_time().getTime() to
		// Utils.getDate.
		viewHolder.time_limt.setText(Utils.getDate("yyyy-MM-dd",bean.getExpire_time().getTime()));

		// Both visibilities are set on every bind, so any row, new or recycled, ends with
		// meney_tv1 shown and meney_tv2 hidden; an amount of "20" reads "20元".
		viewHolder.meney_tv1.setVisibility(View.VISIBLE);
		viewHolder.meney_tv1.setText(bean.getAmount()+"元");
		viewHolder.meney_tv2.setVisibility(View.GONE);

		return convertView;
	}
}
