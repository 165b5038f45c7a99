/*
 * Shows coupon rows built from string maps and marks which ones are selected. The maps are
 * expected to hold the keys amount, min_expense, isCheck, flag and time, plus balance or apr
 * depending on the flag. getView compares amount with min_expense to show or hide an overlay
 * image, picks a checked or unchecked icon, and fills the value, unit, kind, condition and
 * deadline according to flag 1, 2 or 3. Rows are reused through a ViewHolder kept in the view's
 * tag. The list reference is shared with the caller, so changes to its maps show on the next
 * redraw.
 */
package com.zentatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RedRackUserAdapter extends BaseAdapter {
    Activity context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> allList;
    private double amount_total;

    public RedRackUserAdapter(Activity context, ArrayList<HashMap<String, String>> allList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.allList = allList;
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int i) {
        return allList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The map is read before the view is set up. Any missing key used below makes map.get
        // return null, and the later toString or equals call then throws NullPointerException.
        HashMap<String, String> map = allList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.redpack_user_item, null);
            viewHolder.red = (RelativeLayout) convertView.findViewById(R.id.red);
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
        // Both values are parsed as doubles, so non-numeric text throws NumberFormatException.
        String amount = map.get("amount").toString();
        String min_expense = map.get("min_expense").toString();
        // The overlay is hidden when the amount reaches the minimum. For example, amount "100"
        // with min_expense "50" hides it, while amount "30" with min_expense "50" shows it.
        if (Double.parseDouble(amount) >= Double.parseDouble(min_expense)) {
            viewHolder.background_lucency.setVisibility(View.GONE);
        } else {
            viewHolder.background_lucency.setVisibility(View.VISIBLE);
        }
        // Only the exact string "true" counts as selected. Any other value shows the unselected
        // drawable.
        if (map.get("isCheck").equals("true")) {
            viewHolder.choose_iv.setImageResource(R.drawable.choose_already_redpack);
        } else {
            viewHolder.choose_iv.setImageResource(R.drawable.choose_no_redpack);
        }
        // Flags 1 and 3 show the balance with 元 and the red colour, and flag 2 shows apr with %
        // and the yellow colour. All three use the same condition text and deadline. For any other
        // flag these views are not touched, so a recycled row keeps the previous item's values.
        if (map.get("flag").equals("1")) {
            viewHolder.amount.setText(map.get("balance"));
            viewHolder.type.setText("元");
            viewHolder.red_icon.setBackgroundResource(R.color.red_pack);
            viewHolder.amount_condition.setText("投资" + map.get("min_expense").toString() + "及以上可用");
            viewHolder.species.setText("投资红包");
            String time = map.get("time").toString();
            // The time string must be a whole number that fits a long, or parseLong throws
            // NumberFormatException. The number is passed unchanged to DateUtils.getDateStr for
            // formatting.
            long l = Long.parseLong(time);
            String timeData1 = DateUtils.getDateStr(l);
            viewHolder.dead_line.setText("" + timeData1);
        } else if (map.get("flag").equals("2")) {
            viewHolder.amount.setText(map.get("apr"));
            viewHolder.amount_condition.setText("投资" + map.get("min_expense").toString() + "及以上可用");
            viewHolder.type.setText("%");
            viewHolder.species.setText("加息券");
            viewHolder.red_icon.setBackgroundResource(R.color.yellow_pack);
            String time = map.get("time").toString();
            long l = Long.parseLong(time);
            String timeData1 = DateUtils.getDateStr(l);
            viewHolder.dead_line.setText("" + timeData1);
        } else if (map.get("flag").equals("3")) {
            viewHolder.amount.setText(map.get("balance"));
            viewHolder.amount_condition.setText("投资" + map.get("min_expense").toString() + "及以上可用");
            viewHolder.type.setText("元");
            viewHolder.species.setText("理财券");
            viewHolder.red_icon.setBackgroundResource(R.color.red_pack);
            String time = map.get("time").toString();
            long l = Long.parseLong(time);
            String timeData1 = DateUtils.getDateStr(l);
            viewHolder.dead_line.setText("" + timeData1);
        }
        return convertView;
    }

    /**
     * The holder's fields are private, but the enclosing adapter can still read and write them
     * because Java lets an outer class reach private members of its nested classes.
     */
    public class ViewHolder {
        private RelativeLayout red;
        private TextView amount, type, species, amount_condition, dead_line;
        private ImageView choose_iv, background_lucency;
        private LinearLayout red_icon;
    }
}
