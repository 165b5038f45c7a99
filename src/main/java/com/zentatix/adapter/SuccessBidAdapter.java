/*
 * Binds finished loans to item_row as the image, the title and one summary line.
 */
package com.zentatix.adapter;

import android.content.Context;

import com.zentatix.entity.SuccessBid;
import com.zentatix.manager.Utils;

import java.util.LinkedList;

/**
 * 已完成的借款（OPT 93）：标题、图片、金额、利率、期限、还款时间
 */
public class SuccessBidAdapter extends RowAdapter<SuccessBid> {

    public SuccessBidAdapter(Context context, LinkedList<SuccessBid> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, SuccessBid item) {
        row.image(item.getSmall_image_filename());
        row.title.setText(item.getTitle());
        // Example: amount 5000, apr 10 and period 6 give "￥5000  年利率10%  期限6". Then come the unit
        // text Utils.getPeriodUnit returns for period_unit, "  还款时间 " and repay_time formatted as
        // yyyy-MM-dd.
        row.desc.setText("￥" + item.getAmount() + "  年利率" + item.getApr() + "%  期限" + item.getPeriod()
                + Utils.getPeriodUnit(item.getPeriod_unit()) + "  还款时间 "
                + Utils.getDate("yyyy-MM-dd", item.getRepay_time()));
    }
}
