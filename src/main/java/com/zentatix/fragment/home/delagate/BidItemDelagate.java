/*
 * Binds one product card in the home list: name, optional tag, period with its unit, rate and
 * optional extra rate. Tapping the loan button or the card root builds the same map of string
 * parameters and opens a detail screen chosen by the product id through UIManager.switcher.
 */
package com.zentatix.fragment.home.delagate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zentatix.R;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.BidBean;
import com.zentatix.manager.UIManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class BidItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public BidItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_bid;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.BID == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        final BidBean bidBean = (BidBean) baseHomeRvBean.getData();

        holder.setText(R.id.tv_type, bidBean.getName());
        // The tag is shown only when it is non-empty. GONE also removes the space it would take.
        if (!TextUtils.isEmpty(bidBean.getTag())) {
            holder.setVisible(R.id.tv_tag, View.VISIBLE);
            holder.setText(R.id.tv_tag, bidBean.getTag());
        } else {
            holder.setVisible(R.id.tv_tag, View.GONE);
        }

        // Day is the fallback for any unit other than -1 or 0. For example, a period of 3 with
        // unit 0 renders as "3月" (3 months), and unit -1 renders as years.
        String unit = "天";
        switch (bidBean.getPeriodUnit()) {
            case -1:
                unit = "年";
                break;
            case 0:
                unit = "月";
                break;
            case 1:
                unit = "天";
                break;
        }
        holder.setText(R.id.tv_period, bidBean.getPeriod() + unit);
        // The rate is shown exactly as the bean returns it, followed by "%".
        holder.setText(R.id.tv_apr, bidBean.getApr() + "%");

        String extraApr = bidBean.getExtraApr();
        // The extra rate is hidden when it is null, empty or exactly "0". A value such as "0.0"
        // still shows as "+0.0%". INVISIBLE keeps its space in the layout.
        if (!TextUtils.isEmpty(extraApr) && !"0".equals(extraApr)) {
            holder.setVisible(R.id.tv_extraApr, View.VISIBLE);
            holder.setText(R.id.tv_extraApr, "+" + extraApr + "%");
        } else {
            holder.setVisible(R.id.tv_extraApr, View.INVISIBLE);
        }

        holder.setOnClickListener(R.id.btn_loan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is turned into a string with "" +, so a null field arrives as the
                // text "null".
                Map<String, Object> map = new HashMap<>();
                // Product id 5 opens the common detail screen, ids 8 and 10 open the plan detail
                // screen, and any other id does nothing. Both borrowId and planBidId receive the
                // same id.
                if (bidBean.getProductId() == 5) {
                    map.put("borrowId", "" + bidBean.getId());
                    map.put("product_id", "" + bidBean.getProductId());
                    map.put("planBidId", "" + bidBean.getId());
                    map.put("title_name", "" + bidBean.getListTitle());
                    map.put("product_type", "" + bidBean.getProductType());
                    // mContext must be an Activity, or the cast fails.
                    UIManager.switcher((Activity) mContext, BidDetailsCommonActivity.class, map);
                } else if (bidBean.getProductId() == 8 || bidBean.getProductId() == 10) {
                    map.put("borrowId", "" + bidBean.getId());
                    map.put("product_id", "" + bidBean.getProductId());
                    map.put("planBidId", "" + bidBean.getId());
                    map.put("title_name", "" + bidBean.getListTitle());
                    map.put("product_type", "" + bidBean.getProductType());
                    UIManager.switcher((Activity) mContext, BidDetailsPlanActivity.class, map);
                }
            }
        });

        // The whole card repeats the button's routing, so a change to one handler must be made in
        // both.
        holder.setOnClickListener(R.id.cl_home_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                if (bidBean.getProductId() == 5) {
                    map.put("borrowId", "" + bidBean.getId());
                    map.put("product_id", "" + bidBean.getProductId());
                    map.put("planBidId", "" + bidBean.getId());
                    map.put("title_name", "" + bidBean.getListTitle());
                    map.put("product_type", "" + bidBean.getProductType());
                    UIManager.switcher((Activity) mContext, BidDetailsCommonActivity.class, map);
                } else if (bidBean.getProductId() == 8 || bidBean.getProductId() == 10) {
                    map.put("borrowId", "" + bidBean.getId());
                    map.put("product_id", "" + bidBean.getProductId());
                    map.put("planBidId", "" + bidBean.getId());
                    map.put("title_name", "" + bidBean.getListTitle());
                    map.put("product_type", "" + bidBean.getProductType());
                    UIManager.switcher((Activity) mContext, BidDetailsPlanActivity.class, map);
                }
            }
        });
    }
}
