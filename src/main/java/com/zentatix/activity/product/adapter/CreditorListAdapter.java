/*
 * Renders creditor entries as list rows, each showing the title, rate, amount, term and an
 * animated funding progress bar. The list it draws is the caller's own object, so it changes
 * whenever the caller changes it, and getView reads it on each bind. Rows are recycled through a
 * ViewHolder stored as the view tag. The holder also keeps the row's running animator so that a
 * rebind can cancel it.
 */
package com.zentatix.activity.product.adapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.product.bean.CreditorBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreditorListAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DecimalFormat df = new DecimalFormat("##0.0");
    private ArrayList<HashMap<String, String>> rateList;
    private boolean isAddRates = false;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String time1 = "2016-09-01 00:00:00";
    private Date date1 = null;
    List<CreditorBean.PageBean> data;
    private LayoutInflater inflater;
    private Activity context;

    /**
     * Keeps a reference to the given list rather than a copy, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    public CreditorListAdapter(Activity context, List<CreditorBean.PageBean> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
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
        // The id is turned into text and parsed back, so it must print as a whole number or
        // Long.parseLong throws NumberFormatException.
        return Long.parseLong(data.get(position).getId()+"");
    }

    /**
     * Empties the shared list itself, so the caller's list becomes empty too; no refresh is
     * triggered here.
     */
    public void clear() {
        data.clear();
    }
    /**
     * Holds the loan schedule as text for the row being bound and is read only within the same
     * getView call.
     */
    private String progress;
    int flag;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invest_transfer, null);
            viewHolder.bid_type = (ImageView) convertView.findViewById(R.id.bid_type);
            viewHolder.tv_invest_title = (TextView) convertView.findViewById(R.id.tv_invest_title);
            viewHolder.progress_tv = (TextView) convertView.findViewById(R.id.progress_tv);
            viewHolder.progressbar=(ProgressBar)convertView.findViewById(R.id.progressbar);
            viewHolder.tv_invest_rate = (TextView) convertView.findViewById(R.id.tv_invest_rate);
            viewHolder.apr_01 = (TextView) convertView.findViewById(R.id.apr_01);
            viewHolder.tv_invest_date = (TextView) convertView.findViewById(R.id.tv_invest_date);
            viewHolder.tv_invest_money = (TextView) convertView.findViewById(R.id.tv_invest_money);
            viewHolder.hot_text = (TextView) convertView.findViewById(R.id.hot_text);
            viewHolder.explain_tv = (TextView) convertView.findViewById(R.id.explain_tv);
            viewHolder.icon_bid_stly=(ImageView) convertView.findViewById(R.id.icon_bid_stly);
            viewHolder.progressbar1=(ProgressBar)convertView.findViewById(R.id.progressbar1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CreditorBean.PageBean child = data.get(position);
        viewHolder.tv_invest_title.setText(child.getTitle());
        viewHolder.tv_invest_rate.setText(child.getApr()+"%");
        viewHolder.tv_invest_money.setText(child.getAmount()+"元");
        // Period unit -1 means years and 0 means months, and any other value is shown in days. The
        // unit must not be null, because equals is called on it.
        if (child.getPeriod_unit().equals("-1")){
            viewHolder.tv_invest_date.setText(child.getPeriod() + "年");
        }else if (child.getPeriod_unit().equals("0")){
            viewHolder.tv_invest_date.setText(child.getPeriod() + "月");
        }else{
            viewHolder.tv_invest_date.setText(child.getPeriod() + "天");
        }
        // At 100 or more the row shows the full icon and the second progress bar instead of the
        // animated one. Below that, the animated bar is shown and the icon is hidden.
        if (child.getLoan_schedule() >= 100){
            viewHolder.icon_bid_stly.setVisibility(View.VISIBLE);
            viewHolder.icon_bid_stly.setImageResource(R.drawable.bid_full_icon);
            viewHolder.progressbar.setVisibility(View.GONE);
            viewHolder.progressbar1.setVisibility(View.VISIBLE);
        }else{
            viewHolder.icon_bid_stly.setVisibility(View.GONE);
            viewHolder.progressbar.setVisibility(View.VISIBLE);
            viewHolder.progressbar1.setVisibility(View.GONE);
        }
        progress=child.getLoan_schedule()+"";
        viewHolder.progress_tv.setText(progress+"%");
        // A recycled row may still be animating for its previous item, and cancelling stops that
        // animator from writing old values into this bar.
        if (viewHolder.animator != null) viewHolder.animator.cancel();
        // Animates from 0 to the schedule value over 1000 ms, slowing toward the end; for example,
        // 45 drives the bar from 0 up to 45.
        ValueAnimator animator = ValueAnimator.ofFloat(0f,Float.parseFloat(progress)).setDuration(1000);
        viewHolder.animator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curVal = (float) animation.getAnimatedValue();
                // The float is truncated, so 44.9 sets the bar to 44.
                viewHolder.progressbar.setProgress((int) curVal);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        return convertView;
    }

    public void setRateList(ArrayList<HashMap<String, String>> rateList) {this.rateList = rateList;}

    public void setAddRates(boolean isAddRates) {this.isAddRates = isAddRates;}

    /**
     * Cached view lookups for one row, plus the animator currently driving its progress bar.
     */
    public class ViewHolder {
        private ImageView bid_type;
        private TextView tv_invest_title;
        private TextView progress_tv;
        private TextView tv_invest_rate;
        private TextView apr_01;
        private TextView tv_invest_date;
        private TextView tv_invest_money;
        private TextView hot_text;
        private TextView explain_tv;
        private ImageView icon_bid_stly;
        private ProgressBar progressbar;
        private ProgressBar progressbar1;
        private ValueAnimator animator;
    }
}
