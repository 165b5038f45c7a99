/*
 * Binds the red-envelope button in the home list. The button shows the bean's name, and a tap
 * decides the target by testing its URL for substrings.
 */
package com.zentatix.fragment.home.delagate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zentatix.R;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.user.activity.RegisterExerciseActivity;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.zentatix.fragment.home.bean.RegisterRedbagBean;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;

public class RegisterBagItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {
    private Context mContext;

    public RegisterBagItemDelagate(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_registerbag;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.REGISTERREDBAG == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {
        // The data must be a RegisterRedbagBean for this type.
        final RegisterRedbagBean redBagBean = (RegisterRedbagBean) baseHomeRvBean.getData();
        holder.setText(R.id.btn_redbg, redBagBean.getName());
        holder.setOnClickListener(R.id.btn_redbg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUrl must be non-null, or contains throws. "register" is tested first, so a
                // URL that contains both substrings goes to the native register screen.
                if (redBagBean.getUrl().contains("register")) {
                    // The register screen is started without any URL extra.
                    Intent intent = new Intent(mContext, RegisterExerciseActivity.class);
                    mContext.startActivity(intent);
                } else if (redBagBean.getUrl().contains("checkFyBank")) {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    String url = redBagBean.getUrl();
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    String url = redBagBean.getUrl();
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
