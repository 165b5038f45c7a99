/*
 * Binds one claim detail for BaseQuickAdapter, writing the bid title, invested amount, user name
 * and received principal into the row's text views each time the library calls convert for an
 * item.
 */
package com.zentatix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentatix.R;
import com.zentatix.entity.RegularClaimsDetailBean;

import java.util.List;

public class RegularClaimsDetailAdapter extends BaseQuickAdapter<RegularClaimsDetailBean> {
    public RegularClaimsDetailAdapter(int layoutResId, List<RegularClaimsDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RegularClaimsDetailBean creditorBean) {
        // Each view is found by id in the row's BaseViewHolder, so the item layout must contain
        // all four ids.
        baseViewHolder.setText(R.id.title_tv, creditorBean.getBid_title());
        baseViewHolder.setText(R.id.account_tv, creditorBean.getInvest_amount());
        baseViewHolder.setText(R.id.name_tv, creditorBean.getUser_name());
        baseViewHolder.setText(R.id.principal_tv, creditorBean.getReal_receive_corpus());
    }
}
