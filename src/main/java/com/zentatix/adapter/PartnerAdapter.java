/*
 * Fills the shared row layout with each partner's image, name and description; an empty image path
 * hides the icon through Row.image.
 */
package com.zentatix.adapter;

import android.content.Context;

import com.zentatix.entity.Partner;

import java.util.LinkedList;

/**
 * 合作伙伴（OPT 126）：图片、名称、介绍
 */
public class PartnerAdapter extends RowAdapter<Partner> {

    public PartnerAdapter(Context context, LinkedList<Partner> data) {
        super(context, data);
    }

    @Override
    protected void bind(Row row, Partner item) {
        row.image(item.getPa_image_filename());
        row.title.setText(item.getPa_name());
        row.desc.setText(item.getPa_description());
    }
}
