/*
 * Footer row for items typed BOTTOM. It inflates the loading-logo layout and binds no data, so
 * convert is empty.
 */
package com.zentatix.fragment.home.delagate;

import com.zentatix.R;
import com.zentatix.fragment.home.bean.BaseHomeRvBean;
import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;

public class BottomItemDelagate implements ItemViewDelegate<BaseHomeRvBean> {

    public BottomItemDelagate() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.view_loading_logo;
    }

    @Override
    public boolean isForViewType(BaseHomeRvBean item, int position) {
        return DelagateType.BOTTOM == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, BaseHomeRvBean baseHomeRvBean, int position) {

    }
}
