/*
 * Binds the top banner carousel and resizes it to fit each image as the image arrives. convert
 * sets the pages, picks the target image width and the looping and indicator behaviour from the
 * page count, wires taps to BaseWebActivity, and shows or hides the task label from the HomeBean
 * held by the activity's first fragment. When an image finishes loading, ImageHolderView scales
 * its height to pxWidth and resizes the image view and, if that height changed, the whole banner.
 * The convenientBanner, pxWidth and mHeigth fields are written in convert and read in those load
 * callbacks. A callback therefore uses whatever the most recent bind left in them.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.fragment.home.HomeTransformFragment;
import com.zentatix.fragment.home.bean.BannerBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.HomeBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class BannerItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    /**
     * Banner from the most recent bind; the load callbacks resize this instance.
     */
    private ConvenientBanner convenientBanner;
    private Context mContext;
    /**
     * Last scaled banner height applied. It is reset on each bind, and the banner is resized only
     * when the scaled height differs from the previous one.
     */
    private int mHeigth = 0;
    /**
     * Target image width in pixels. With two or more pages it is the screen width minus padding;
     * otherwise it is the full screen width.
     */
    private int pxWidth = 0;
    /**
     * The dp_20 dimension resolved to pixels once, in the constructor.
     */
    private int padding;
    /**
     * Read once at construction, so it keeps the display width of that moment.
     */
    private int screenWidth;

    public BannerItemDelagate(Context context) {
        mContext = context;
        padding = (int) mContext.getResources().getDimension(R.dimen.dp_20);
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_banner;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.BANNER == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        final List<BannerBean> bannerBeans = (List<BannerBean>) baseHomeRvBean.getData();

        convenientBanner = ((ConvenientBanner) holder.getView(R.id.convenientBanner));
        // Reset on each bind so that the first image loaded afterwards resizes the banner. The one
        // exception is a scaled height of 0, which matches the reset value.
        mHeigth = 0;
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new ImageHolderView();
            }
        }, bannerBeans);

        // Example: a screen width of 1080 and a padding of 60 give a pxWidth of 1020 with several
        // pages, and 1080 with one page.
        if (bannerBeans.size() > 1) {
            pxWidth = screenWidth - padding;
            convenientBanner.setCanLoop(true);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setPageIndicator(new int[]{R.drawable.page_indicator_normal, R.drawable.page_indicator_focus});
            // The isTurning check keeps rebinds from restarting the timer. Pages advance every
            // 5000 ms.
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
        } else {
            // Covers both one page and an empty list. Turning is not stopped here.
            pxWidth = screenWidth;
            convenientBanner.setCanLoop(false);
            convenientBanner.setPointViewVisible(false);
        }

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that was given to setPages.
                BannerBean bannerBean = bannerBeans.get(position);
                String url = bannerBean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });

        // mContext must be a MainActivityChange whose fragmentList[0] is a HomeTransformFragment
        // with a non-null homeBean. Otherwise this throws a ClassCastException or a
        // NullPointerException.
        HomeBean homeBean = ((HomeTransformFragment) ((MainActivityChange) mContext).fragmentList[0]).homeBean;
        // The label is hidden only for a logged-in user whose isFirstInvestment is false.
        // Logged-out users always see it.
        if (homeBean.isLogin() && !homeBean.isFirstInvestment()) {
            holder.setVisible(R.id.tv_task, View.GONE);
        } else {
            holder.setVisible(R.id.tv_task, View.VISIBLE);
        }
    }

    public class ImageHolderView implements Holder<BannerBean> {

        ImageView iv_banner;

        @Override
        public View createView(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_image, null);
            iv_banner = (ImageView) contentView.findViewById(R.id.iv_banner);
            return contentView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean bannerBean) {
            // Only the completion callback does any work, so a failed or cancelled load leaves all
            // sizes unchanged.
            ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + bannerBean.getImage(), iv_banner, ImageManager.getMemoryCacheOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    //图片加载完成的后
                    //按目标宽度与图片宽度之比缩放图片高度
                    float widthRatio = pxWidth / (float) loadedImage.getWidth();
                    // Example: a 750×300 image with a pxWidth of 1020 gives a ratio of 1.36 and a
                    // height of 408.0.
                    final float windowHeight = loadedImage.getHeight() * widthRatio;

                    //设置 image View参数
                    final ViewGroup.LayoutParams lp = iv_banner.getLayoutParams();//取图片控件当前的布局参数
                    lp.width = pxWidth;
                    lp.height = (int) windowHeight;
                    // The new params are applied through post, so the layout change runs later on
                    // the view's message queue.
                    iv_banner.post(new Runnable() {
                        @Override
                        public void run() {
                            iv_banner.setLayoutParams(lp);
                        }
                    });

                    // The float is truncated to an int, so 408.9 becomes 408. The banner is
                    // re-laid out only when that value differs from the last applied height.
                    if (mHeigth != (int) windowHeight) {
                        mHeigth = (int) windowHeight;

                        //设置banner参数
                        ViewGroup.LayoutParams bannerLp = convenientBanner.getLayoutParams();
                        // The banner always spans the full screen width, even when the image is
                        // narrower.
                        bannerLp.width = screenWidth;
                        bannerLp.height = (int) windowHeight;
                        convenientBanner.post(new Runnable() {
                            @Override
                            public void run() {
                                convenientBanner.setLayoutParams(bannerLp);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

            });
        }
    }

}
