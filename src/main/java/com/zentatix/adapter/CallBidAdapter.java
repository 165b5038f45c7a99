/*
 * Lists loan applications awaiting review as AuditBid items. Each row shows the title, the
 * completion percentage, how many materials must be submitted, how many failed review, and a
 * banner image. The LinkedList is kept by reference from the constructor, and callers call
 * notifyDataSetChanged after changing it. getView recycles rows via a ViewHolder tag and rebinds
 * every field each time.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.AuditBid;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.PersonUtils;

import java.util.LinkedList;

public class CallBidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	/**
	 * Shared with the caller; get(position) on a LinkedList walks the list, and getView calls it
	 * once per field.
	 */
	LinkedList<AuditBid> data;

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CallBidAdapter(Context context, LinkedList<AuditBid> data) {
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
		// The position serves as the id, so it shifts when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, then tagged with its holder so later calls reuse the
			// looked-up views.
			convertView = inflater.inflate(R.layout.item_call_bid, null);
			holder.tv_bid_title = (TextView) convertView.findViewById(R.id.tv_bid_title);
			holder.tv_weitijiao = (TextView) convertView.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo = (TextView) convertView.findViewById(R.id.tv_weitongguo);
			holder.img_jindu = (TextView) convertView.findViewById(R.id.img_jindu);
			holder.audit_img = (ImageView) convertView.findViewById(R.id.audit_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bid_title.setText(data.get(position).getTitle());
		// The schedule value is printed as-is with "%" appended, e.g. 60 shows "60%".
		holder.img_jindu.setText(data.get(position).getLoan_schedule() + "%");
		holder.tv_weitijiao.setText("需提交资料:  " + data.get(position).getProduct_item_count() );
		holder.tv_weitongguo.setText("未通过资料:  " +data.get(position).getUser_item_count_false());
		// The image path is built from the item's small image file name by PersonUtils.getImgPath
		// and loaded into the recycled ImageView with the news-head display options.
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(data.get(position).getSmall_image_filename()), holder.audit_img,ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bid_title; // 借款标题
		public TextView tv_weitijiao; // 未提交资料
		public TextView tv_weitongguo; // 未通过资料
		public TextView img_jindu; // 已完成百分比
		public ImageView audit_img; //banner
	}
}
