/*
 * Shows credit rating rules as list rows, each with a name, four rule values and an image loaded
 * from a file name. The adapter owns its own list, which starts empty and is filled only through
 * addAll. getView reuses inflated rows through a ViewHolder kept in the view's tag, then loads the
 * rule image asynchronously through ImageManager.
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
import com.zentatix.entity.RatingRule;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：信用等级规则适配器
 */
public class RankRuleAdapter extends BaseAdapter {

    private List<RatingRule> data;
    private LayoutInflater layout;
    private Context context;

    /**
     * The data list is created here, so the adapter shows zero rows until addAll is called.
     */
    public RankRuleAdapter(Context ct) {
        this.context = ct;
        data = new ArrayList<RatingRule>();
        layout = LayoutInflater.from(ct);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RatingRule getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the rule itself rather than from its position, so it stays the same if
        // rules are reordered.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layout.inflate(R.layout.credit_rank_rule, null);
            holder = new ViewHolder();
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.toptext = (TextView) convertView.findViewById(R.id.top_text);
            holder.topmage = (ImageView) convertView.findViewById(R.id.top_image);
            holder.one = (TextView) convertView.findViewById(R.id.one);
            holder.two = (TextView) convertView.findViewById(R.id.two);
            holder.three = (TextView) convertView.findViewById(R.id.three);
            holder.four = (TextView) convertView.findViewById(R.id.four);

            // The tag lets a recycled row reuse the holder's views without new findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RatingRule rank = getItem(position);
        holder.toptext.setText(rank.getName());
        holder.one.setText(rank.getMin_credit_score());
        // Appending "" makes the value a String, so setText shows it as text instead of reading an
        // int as a resource id.
        holder.two.setText(rank.getMin_audit_items() + "");
        holder.three.setText(rank.getIs_allow_overdue());
        holder.four.setText(rank.getMust_items());
        // The file name is turned into a full URL by Utils.getImageUrl. ImageManager then loads it
        // into the top image using the head display options, and it may finish after getView
        // returns.
        ImageManager.getInstance().displayImage(Utils.getImageUrl(rank.getImage_filename())
                , holder.topmage, ImageManager.getViewsHeadOptions());
        return convertView;
    }

    /**
     * Nothing is notified here, so the caller must call notifyDataSetChanged afterwards for the
     * new rules to appear.
     */
    public void addAll(List<RatingRule> items) {
        this.data.addAll(items);
    }

    private class ViewHolder {
        ImageView arrow;
        TextView toptext;
        ImageView topmage;
        TextView one;
        TextView two;
        TextView three;
        TextView four;
    }
}
