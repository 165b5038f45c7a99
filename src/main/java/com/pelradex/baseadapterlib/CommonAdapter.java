/*
 * Makes every row use one layout. The constructor registers a single delegate under view type 0
 * that accepts every item, inflates layoutId and passes binding on to the subclass's convert.
 */
package com.pelradex.baseadapterlib;

import android.content.Context;

import com.pelradex.baseadapterlib.base.ItemViewDelegate;
import com.pelradex.baseadapterlib.base.ViewHolder;

import java.util.List;

/**
 * Single-type adapter: every row uses the same layout and is bound by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Because this delegate accepts every item, getItemViewType returns 0 for every row. A
        // delegate added later under a larger type number is never reached.
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T data, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
