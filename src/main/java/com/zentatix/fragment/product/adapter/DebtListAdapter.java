/*
 * Binds a list of DebtBean records to rows of the item layout that DepositoryListAdapter also
 * uses. The adapter keeps the caller's list by reference, so getCount, getItem and getView read
 * its current contents, and clear empties that same list. getView inflates a row only when no
 * recycled view is offered and caches the row's child views in a ViewHolder stored as the view's
 * tag. It then fills the row from the bean at that position and shows or hides a full mark based
 * on the bean's percent.
 */
package com.zentatix.fragment.product.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.DebtBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DebtListAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DecimalFormat df = new DecimalFormat("##0.0");
    private boolean isAddRates = false;
    List<DebtBean> data;

    private ArrayList<HashMap<String, String>> rateList;
    private LayoutInflater inflater;
    private Activity context;
    int flag;
    private SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private Date date1 = null;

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
        // Converts the bid id to its string form and parses it as a long, so a bid id that is not
        // a whole number makes Long.parseLong throw NumberFormatException; for example, 1024
        // yields 1024L.
        return Long.parseLong(String.valueOf(data.get(position).getBidId()));
    }

    /**
     * Empties the list shared with the caller and does not notify the list view, so a redraw
     * depends on the caller.
     */
    public void clear() {
        data.clear();
    }

    public DebtListAdapter(Activity context, List<DebtBean> data, int flag) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // The list is held, not copied, so later changes the caller makes to it appear once the
        // adapter is refreshed.
        this.data = data;
        this.flag = flag;

    }

    /**
     * Holds a row's child views so a recycled row skips repeated findViewById lookups.
     */
    public class ViewHolder {

        private TextView tv_type;
        private TextView tv_tag;// 标签
        private TextView tv_apr;// 利率
        private TextView tv_extraApr;
        private TextView tv_period;
        private TextView tv_amount;
        private TextView tv_contract_rate;
        private TextView tv_deadline;
        private TextView tv_explain;
        private ImageView iv_mark;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched; a recycled row gets its holder back through
        // getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invest_scattered_list,
                    null);

            viewHolder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.tv_apr = (TextView) convertView.findViewById(R.id.tv_apr);
            viewHolder.tv_extraApr = (TextView) convertView.findViewById(R.id.tv_extraApr);
            viewHolder.tv_contract_rate = (TextView) convertView.findViewById(R.id.tv_contract_rate);
            viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_explain = (TextView) convertView.findViewById(R.id.tv_explain);
            viewHolder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
            convertView.setTag(viewHolder);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        DebtBean child = data.get(position);

        // The fixed captions are reset on every bind along with the data; the day count gets 天
        // appended and the amount gets 元, so 30 days shows as 30天.
        viewHolder.tv_type.setText( child.getTitle());
        viewHolder.tv_apr.setText(child.getApr() + "");
        viewHolder.tv_extraApr.setText("%");
        viewHolder.tv_period.setText(child.days + "天");
        viewHolder.tv_amount.setText(child.getAmount() + "元");
        viewHolder.tv_contract_rate.setText("约定年化利率");
        viewHolder.tv_deadline.setText("剩余期限");
        viewHolder.tv_explain.setText("剩余可承接债权");

        // A percent of 100 or more shows the full mark, so 100 shows it and 99 hides it; both
        // branches set visibility so a recycled row never keeps the previous row's mark.
        if (child.getPercent() >= 100) {
            viewHolder.iv_mark.setVisibility(View.VISIBLE);
            viewHolder.iv_mark.setImageResource(R.mipmap.icon_fill_mark);
        } else {
            viewHolder.iv_mark.setVisibility(View.GONE);
        }


        return convertView;
    }


}
