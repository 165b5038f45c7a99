/*
 * Renders one activity card in the home list. The multi-type adapter picks this delegate for items
 * typed ACTIVITES, and convert then loads the card image, shows the activity name and, on tap,
 * opens the activity's URL in BaseWebActivity.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.engine.DataHandler;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.fragment.home.bean.ActivitysBean;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public ActivityItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_activity;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.ACTIVITES == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // The item's data must be an ActivitysBean for this type; any other object throws
        // ClassCastException here.
        final ActivitysBean activitysBean = (ActivitysBean) baseHomeRvBean.getData();

        // The image path is appended to DataHandler.DOMAIN, so the bean holds a path relative to
        // that prefix, not a full URL.
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + activitysBean.getImage(), (ImageView) holder.getView(R.id.iv_activity), ImageManager.getMemoryCacheOptions());
        holder.setText(R.id.tv_desc, activitysBean.getName());
        Log.e("认认活动专---", String.valueOf(activitysBean.getName()));

        holder.setOnClickListener(R.id.cL_contain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = activitysBean.getUrl();
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(url)) {
                    // The URL travels under the extra key "url"; mContext must be able to start
                    // activities.
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
