/*
 * Binds the home advert carousel. convert hands the list of AdvertisingBean to a ConvenientBanner,
 * which builds one ImageHolderView per page through the creator and calls createView and then
 * UpdateUI to draw each image. Looping depends on the page count. A tap on a page opens that
 * advert's URL in BaseWebActivity.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.fragment.home.bean.AdvertisingBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvertisItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public AdvertisItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_advertis;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.ADVERTS == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // Unchecked cast. The data must be a non-null list of AdvertisingBean, since size() is
        // called on it below.
        final List<AdvertisingBean> bannerBeans = (List<AdvertisingBean>) baseHomeRvBean.getData();

        ConvenientBanner convenientBanner = (ConvenientBanner) holder.getView(R.id.convenientBanner);
        // A fresh ImageHolderView is returned on each call, because each holder keeps its own
        // ImageView reference.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new ImageHolderView();
            }
        }, bannerBeans);
        // Looping is turned off for zero or one advert and on for two or more. For example, size 1
        // gives no loop and size 3 gives a loop. Unlike the banner delegate, this one never starts
        // auto-turning.
        if (bannerBeans.size() <= 1) {
            convenientBanner.setCanLoop(false);
        } else {
            convenientBanner.setCanLoop(true);
        }
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that was passed to setPages, so it maps
                // straight to the tapped advert.
                AdvertisingBean bannerBean = bannerBeans.get(position);
                if (!TextUtils.isEmpty(bannerBean.getUrl())) {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("url", bannerBean.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to the enclosing delegate.
     */
    public class ImageHolderView implements Holder<AdvertisingBean> {

        /**
         * Assigned in createView and read in UpdateUI, so createView must run first for the same
         * holder.
         */
        ImageView iv_advertis;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout_* attributes are not applied to
            // the returned view.
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_home_advertis_image, null);
            iv_advertis = (ImageView) contentView.findViewById(R.id.iv_advertis);
            return contentView;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvertisingBean advertisingBean) {
            ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + advertisingBean.getImage(), iv_advertis, ImageManager.getMemoryCacheOptions());
        }
    }

}
