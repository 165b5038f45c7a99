/*
 * City rows show only the name; the description line of item_row is hidden on each bind.
 */
package com.zentatix.adapter;

import android.view.View;

import com.zentatix.entity.City;

import java.util.List;

/**
 * 选择城市
 */
public class ChoiceCityAdapter extends ChoiceAdapter<City> {

    public ChoiceCityAdapter(List<City> data) {
        super(data);
    }

    @Override
    protected void bind(RowAdapter.Row row, City item) {
        row.title.setText(item.getName());
        row.desc.setVisibility(View.GONE);
    }
}
