/*
 * Binds one announcement row in the home list. It shows the AdvertisingBean's description text
 * and, on tap, opens its URL in BaseWebActivity with a fixed page title.
 */
package com.zentatix.fragment.home.delagate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.fragment.home.bean.AdvertisingBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;

public class AfficheItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public AfficheItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_affiche;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.AFFICHE == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // Unlike the advert carousel, which receives a list, this type carries a single
        // AdvertisingBean.
        final AdvertisingBean bean = (AdvertisingBean) baseHomeRvBean.getData();

        holder.setText(R.id.tv_content, bean.getDescription());

        holder.setOnClickListener(R.id.cL_contain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL leaves the tap without effect.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    // The title is always "公告详情" ("announcement details"), whatever the
                    // announcement is.
                    intent.putExtra("title", "公告详情");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
