/*
 * Bank rows: the icon from the entry's icon path, the bank name as title and its quota as the
 * second line.
 */
package com.zentatix.adapter;

import android.content.Context;

import com.zentatix.entity.BankInfo;

import java.util.List;

/**
 * 选择银行：银行图标、名称、限额（assets 的 BankInfos.xml）
 */
public class ChoiceBankAdapter extends ChoiceAdapter<BankInfo> {

    public ChoiceBankAdapter(List<BankInfo> data, Context context) {
        super(data);
    }

    @Override
    protected void bind(RowAdapter.Row row, BankInfo item) {
        row.image(item.getIconPath());
        row.title.setText(item.getBankName());
        row.desc.setText(item.getQuota());
    }
}
