/*
 * Binds ZycPlusListBean plan products to rows of its own item layout and opens a detail screen
 * when a row is tapped. The caller's list is kept by reference, so the count, lookups, clear and
 * rendering all read the same list. getView caches child views in a ViewHolder on first inflation,
 * then fills the name, period, remaining amount, rate text, labels and marker from the bean at
 * that position. Each bind also installs a click listener on the row root that captures that bean
 * and passes its ids, name and type to UIManager.switcher for BidDetailsPlanActivity.
 */
package com.zentatix.fragment.product.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.entity.ZycPlusListBean;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.UIManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PulsListAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DecimalFormat df = new DecimalFormat("##0.0");
    private boolean isAddRates = false;
    List<ZycPlusListBean> data;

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
        // The id is converted with String.valueOf and parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(String.valueOf(data.get(position).getId()));
    }

    public void clear() {
        data.clear();
    }

    public PulsListAdapter(Activity context, List<ZycPlusListBean> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;

    }

    /**
     * Caches the row views, including the root used for clicks and the second label view
     * tv_apr_type; tvMarker holds the iv_mark image.
     */
    public class ViewHolder {
        private ConstraintLayout cl_root;
        private TextView tv_type;
        private TextView tv_tag;// 标签
        private View v_line;
        private TextView tv_apr;// 利率
        private TextView tv_extraApr;
        private TextView tv_period;
        private TextView tv_amount;
        private TextView tv_contract_rate;
        private TextView tv_deadline;
        private ImageView tvMarker;
        private TextView tv_apr_type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_zyc_list,
                    null);
            viewHolder.cl_root = (ConstraintLayout) convertView.findViewById(R.id.cl_root);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            viewHolder.tv_apr = (TextView) convertView.findViewById(R.id.tv_apr);
            viewHolder.tv_extraApr = (TextView) convertView.findViewById(R.id.tv_extraApr);
            viewHolder.tv_contract_rate = (TextView) convertView.findViewById(R.id.tv_contract_rate);
            viewHolder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            viewHolder.tvMarker = (ImageView) convertView.findViewById(R.id.iv_mark);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_apr_type = (TextView) convertView.findViewById(R.id.tv_apr_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ZycPlusListBean child = data.get(position);
        viewHolder.tv_type.setText( child.getName());
        // The period unit arrives as text and is parsed to an int before PersonUtils.getTimeUnit
        // supplies the suffix appended to the period.
        int unit = Integer.valueOf(child.getPeriod_unit());
        viewHolder.tv_period.setText( child.getPeriod() + PersonUtils.getTimeUnit(unit,
                inflater.getContext()));
        // Shows the amount still open: the total amount minus the amount already invested, so
        // 10000 and 2500 give 7500 before 元 is added.
        viewHolder.tv_amount.setText( (child.getAmount() - child.getHas_invested_amount())
                + "元");
        viewHolder.tv_contract_rate.setText(child.getApr_desc() );
        viewHolder.tv_deadline.setText( child.getPeroid_desc() );

        // Marker is shown only for product type "1"
        if (child.getProduct_type().equals("1")) {
            viewHolder.tvMarker.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMarker.setVisibility(View.GONE);
        }

        // The type description supplies up to two labels split at the first comma, so "A,B" gives
        // tag A and second label B, and "A,B,C" gives A and "B,C"; with no comma only the tag
        // shows, and an empty or null description hides both.
        if(!TextUtils.isEmpty(child.getProduct_type_desc())){
            String lable = child.getProduct_type_desc();
            if(lable.contains(",")){
                String strFirst = lable.substring(0,lable.indexOf(","));
                String strTwo = lable.substring(lable.indexOf(",")+1);
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_apr_type.setVisibility(View.VISIBLE);
                viewHolder.tv_tag.setText(strFirst);
                viewHolder.tv_apr_type.setText(strTwo);
            }else {
                viewHolder.tv_tag.setText(lable);
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
                viewHolder.tv_apr_type.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_tag.setVisibility(View.GONE);
            viewHolder.tv_apr_type.setVisibility(View.GONE);
        }

        // A non-empty extra rate other than "0" shows the main rate plus a bonus suffix, so main 8
        // and extra 1.5 read as 8%+1.5%; otherwise the plain rate shows with a lone % sign.
        if (!TextUtils.isEmpty(child.getExtra_apr()) && !child.getExtra_apr().equals("0")) {
            viewHolder.tv_apr.setText( child.getMain_apr() );
            viewHolder.tv_extraApr.setText( "%+" + child.getExtra_apr() + "%");
        } else {
            viewHolder.tv_apr.setText( child.getApr() );
            viewHolder.tv_extraApr.setText( "%");
        }

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row opens the bean it currently shows.
        viewHolder.cl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productId = child.getProduct_id();
                String bidId = child.getId();
                String title = child.getName();
                String type = child.getProduct_type();

                Map<String, Object> map = new HashMap<>();
                // The bid id is sent under both the borrowId and planBidId keys.
                map.put("borrowId",bidId);
                map.put("product_id", productId);
                map.put("planBidId", bidId);
                map.put("title_name", title);
                map.put("product_type", type);
                UIManager.switcher(context, BidDetailsPlanActivity.class, map);
            }
        });
        return convertView;
    }


}
