/*
 * Binds each pending bid to item_row as its bid id and a fixed "等待满标" line, with no image.
 */
package com.zentatix.adapter;

import android.content.Context;

import com.zentatix.entity.WaitFullBidData;

import java.util.List;

/**
 * 等待满标的借款（OPT 41）
 */
public class WaitFullBidAdapter extends RowAdapter<WaitFullBidData> {

    public WaitFullBidAdapter(Context context, List<WaitFullBidData> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, WaitFullBidData item) {
        row.title.setText("借款标 " + item.getBid_id());
        row.desc.setText("等待满标");
    }
}
