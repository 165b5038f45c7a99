/*
 * Renders one "new button" entry of the home list, showing its image, name and description, and
 * opens the entry's URL in a web page when tapped. The adapter picks this delegate for items with
 * type code 5, which the presenter assigns to each element of getTheNewButtons separately.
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
import com.zentatix.fragment.home.bean.TheNewBean;
import com.zentatix.manager.ImageManager;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Package com.zentatix.fragment.home.delagate
 */
public class TheNewButtonItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public TheNewButtonItemDelagate(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_newbuttons;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return 5 == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // Declared final so the click listener below can read it; the listener keeps the bean
        // bound at the time of this convert call.
        final TheNewBean theNewBean = (TheNewBean) baseHomeRvBean.getData();
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + theNewBean.getImage(), (ImageView) holder.getView(R.id.iv_newbutton), ImageManager.getMemoryCacheOptions());
        holder.setText(R.id.tv_name, theNewBean.getName());
        holder.setText(R.id.tv_desc, theNewBean.getDescription());
        holder.setOnClickListener(R.id.cL_contain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap a no-op rather than opening a blank page.
                if (!TextUtils.isEmpty(theNewBean.getUrl())) {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    String url = theNewBean.getUrl();
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
