/*
 * Fills each row's title text with the item's name whenever BaseQuickAdapter binds a
 * CommonTextBean.
 */
package com.zentatix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentatix.R;
import com.zentatix.entity.CommonTextBean;

import java.util.List;

public class RegularInvestMainHoldAdapter extends BaseQuickAdapter<CommonTextBean> {
    public RegularInvestMainHoldAdapter(int layoutResId, List<CommonTextBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonTextBean creditorBean) {
        // The layout given to the constructor must contain a view with id tv_title.
        baseViewHolder.setText(R.id.tv_title, creditorBean.getName());
    }
}
