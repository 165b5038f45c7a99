/*
 * Renders one platform-statistics row of the home list: it loads the row's image, shows the total
 * amount converted into units of ten thousand yuan, and makes the row open its link in a web page
 * when tapped. The adapter picks this delegate for items whose type code is 8.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.StatisticBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @Package com.zentatix.fragment.home.delagate
 * @Description: 平台数据
 */
public class StatisItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public StatisItemDelagate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_statistics;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        // The adapter asks each registered delegate in turn, so the type code must match the one
        // used when the item was wrapped.
        return 8 == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        final StatisticBean bean = (StatisticBean) baseHomeRvBean.getData();
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + bean.getImage(), (ImageView) holder.getView(R.id.iv_statis), ImageManager.getMemoryCacheOptions());
        // Worked example: a total of 123456 becomes 12.3456, which RoundingMode.UP rounds away
        // from zero to 12.35. Any nonzero third decimal bumps the second, so 12.3401 also shows
        // 12.35.
        double wan = Double.valueOf(bean.getTotalNum()) / 10000.0;
        BigDecimal bg = BigDecimal.valueOf(wan).setScale(2, RoundingMode.UP);
        // Converting back to double drops trailing zeros, so 12.30 is displayed as "12.3万元".
        wan = bg.doubleValue();
        holder.setText(R.id.tv_totalNum, wan + "万元");
        holder.setOnClickListener(R.id.cL_contain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty URL the tap does nothing.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    String url = bean.getUrl();
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
