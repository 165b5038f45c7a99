/*
 * Binds debt rights to item_row without an image: the title carries the id and a quality mark, the
 * description the highest bid.
 */
package com.zentatix.adapter;

import android.app.Activity;

import com.zentatix.entity.DebtRight;

import java.util.LinkedList;

/**
 * 债权转让列表（OPT 30）：债权编号、优质标记、当前最高出价
 */
public class TransferAdapter1 extends RowAdapter<DebtRight> {

    public TransferAdapter1(Activity context, LinkedList<DebtRight> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, DebtRight item) {
        // Example: id 57 with the quality flag set gives "债权 57  优质"; without the flag, just "债权
        // 57".
        row.title.setText("债权 " + item.getId() + (item.isIs_quality_debt() ? "  优质" : ""));
        row.desc.setText("当前最高出价 ￥" + item.getMax_price());
    }
}
