package com.zentatix.adapter;

import android.content.Context;

import com.zentatix.entity.Record;

import java.util.ArrayList;

/**
 * The repayment-plan adapter of BackPaymentPlanActivity: GroupedListAdapter (one group per day,
 * records as children) under the name the screen uses.
 */
public class BackPaymentAdapter extends GroupedListAdapter {

    public BackPaymentAdapter(Context context, ArrayList<Record> records) {
        super(context, records);
    }
}
