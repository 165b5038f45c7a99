/*
 * Drives an expandable filter list: each group row shows its name and the option currently chosen,
 * and each child row is a checkable option. Choices live in selected, one index per group; each
 * starts at 0, setSelection changes it and resetChecks clears it. getSelected turns them into the
 * strings the caller sends. Neither setter notifies, so the list redraws only when the caller
 * asks.
 */
package com.zentatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import com.zentatix.R;
import com.zentatix.entity.LoanType;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件：组名来自 groupsRes，前几组的选项来自 childRes，最后一组为 "不限" 加借款类型（OPT 162 的 products）。
 * 每组单选，默认第 0 项；getSelected 给出每组所选：前几组为选项序号（0 为不限），最后一组为借款类型 id（不限为 "0"）
 */
public class ScreenAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final String[] groups;
    private final List<String[]> children = new ArrayList<String[]>();
    private final List<LoanType> types;
    private final int[] selected;

    public ScreenAdapter(Context context, int groupsRes, int[] childRes, List<LoanType> types) {
        inflater = LayoutInflater.from(context);
        groups = context.getResources().getStringArray(groupsRes);
        for (int res : childRes) {
            children.add(context.getResources().getStringArray(res));
        }
        // A null types list becomes empty, so the last group holds only "不限" and getSelected
        // always reports "0" for it.
        this.types = types == null ? new ArrayList<LoanType>() : types;
        // Slot 0 is "不限", so type i sits at option i + 1; getSelected undoes this with the - 1.
        String[] typeNames = new String[this.types.size() + 1];
        typeNames[0] = "不限";
        for (int i = 0; i < this.types.size(); i++) {
            typeNames[i + 1] = this.types.get(i).getName();
        }
        children.add(typeNames);
        // One slot per child array, that is childRes.length + 1 groups. The group count comes from
        // this and not from groups, whose missing names show as "" in getGroup.
        selected = new int[children.size()];
    }

    /**
     * Example: three groups with selected {2, 0, 1} give {"2", "0", id of types.get(0)}, because
     * the last index 1 minus 1 picks the first type.
     */
    public String[] getSelected() {
        String[] checks = new String[selected.length];
        int last = selected.length - 1;
        for (int i = 0; i < last; i++) {
            checks[i] = String.valueOf(selected[i]);
        }
        checks[last] = selected[last] == 0 ? "0" : types.get(selected[last] - 1).getId();
        return checks;
    }

    public void resetChecks() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = 0;
        }
    }

    public void setSelection(int group, int child) {
        selected[group] = child;
    }

    @Override
    public int getGroupCount() {
        return selected.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < groups.length ? groups[groupPosition] : "";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition)[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_row, parent, false);
        }
        // A new holder is built on each call, since item_row views made here carry no tag.
        RowAdapter.Row row = new RowAdapter.Row(convertView);
        row.title.setText((String) getGroup(groupPosition));
        row.desc.setText((String) getChild(groupPosition, selected[groupPosition]));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_screen_option, parent, false);
        }
        // The root of item_screen_option has to be a CheckedTextView for this cast; the check mark
        // shows the group's current choice.
        CheckedTextView tv = (CheckedTextView) convertView;
        tv.setText((String) getChild(groupPosition, childPosition));
        tv.setChecked(selected[groupPosition] == childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
