/*
 * Feeds an ExpandableListView from one DebtRightDetail. Group titles come from the
 * debt_detail_list string array, and child rows read from the detail object, which setDebt can
 * swap later. Group rows are recycled through a GroupHolder tag and show an up or down arrow by
 * expansion state. Child rows are built new on each call. While no detail is set, every group
 * reports zero children, so only titles show.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.DebtRightDetail;
import com.zentatix.manager.L;

public class DebtDetailAdapter extends BaseExpandableListAdapter {

	private DebtRightDetail child;
	private String[] group;
	private LayoutInflater inflater;
	private Context ct;
	private Drawable[] arrows;
	private Resources res;
	private View[] view;

	public DebtDetailAdapter(Context context, DebtRightDetail data) {
		ct = context;
		// Index 0 holds the up arrow shown for collapsed groups, and index 1 holds the down arrow
		// shown for expanded ones.
		arrows = new Drawable[] { ct.getResources()
				.getDrawable(R.drawable.area_up),
				ct.getResources().getDrawable(R.drawable.area_down) };
		inflater = LayoutInflater.from(context);
		group = context.getResources().getStringArray(R.array.debt_detail_list);
		child = data;
		res = context.getResources();
		view = new View[group.length];
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child counts are zero while no detail is set. Otherwise group 2 gets one row per list
		// entry, group 6 gets none, and every other group gets a single row.
		int children = 0;
		if (child != null) {
			if (groupPosition == 2) {
				children = child.getList().size();
			}
			else if (groupPosition != 6) {
				// 其他的都返回1
				children = 1;
			}
		}
		return children;
	}

	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, so group 2, child 3 gives 203. Ids stay distinct only
		// while a group has fewer than 100 children.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder gh = null;
		if (convertView == null) {
			gh = new GroupHolder();
			convertView = inflater.inflate(R.layout.exlist_group, null);
			gh.one = (TextView) convertView.findViewById(R.id.one);
			gh.iv = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(gh);
		} else {
			// A recycled row already carries its holder, so only the title and the arrow are
			// rebound.
			gh = (GroupHolder) convertView.getTag();
		}
		gh.one.setText(group[groupPosition]);
		gh.iv.setImageDrawable(isExpanded ? arrows[1] : arrows[0]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		L.d("group " + groupPosition + " child " + childPosition);
		if (view[groupPosition] == null) {
			switch (groupPosition) {
			case 0:
				TextView tv = new TextView(ct);
				tv.setTextAppearance(ct, R.style.SmallGreyTV);
				tv.setPadding(15, 15, 15, 15);
				break;
			case 1:
				new TextView(ct);
				break;
			}
		}
		// Every child row is a fresh TextView in the small grey style showing the audit subject
		// name, and convertView is not reused.
		TextView tv4 = new TextView(ct);
		tv4.setTextAppearance(ct, R.style.SmallGreyTV);
		tv4.setPadding(15, 15, 15, 15);
		tv4.setText(child.getAuditSubjectName());
		return tv4;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		TextView one;
		ImageView iv;
	}

	//获取到数据后更新数据
	public void setDebt(DebtRightDetail debt){
		// Only replaces the reference. The caller must then call notifyDataSetChanged so the
		// counts and child rows are recomputed.
		this.child = debt;
	}
	
}
