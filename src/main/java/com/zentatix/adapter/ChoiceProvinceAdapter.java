/*
 * Province rows show only prov_name; the description line of item_row is hidden on each bind.
 */
package com.zentatix.adapter;

import android.view.View;

import com.zentatix.entity.Province;

import java.util.List;

/**
 * 选择省份
 */
public class ChoiceProvinceAdapter extends ChoiceAdapter<Province> {

    public ChoiceProvinceAdapter(List<Province> data) {
        super(data);
    }

    @Override
    protected void bind(RowAdapter.Row row, Province item) {
        row.title.setText(item.getProv_name());
        row.desc.setVisibility(View.GONE);
    }
}
