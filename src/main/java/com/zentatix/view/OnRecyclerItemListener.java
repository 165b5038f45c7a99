package com.zentatix.view;

import android.view.View;

/**
 * Click on a RecyclerView row: the row's view and its adapter position.
 */
public interface OnRecyclerItemListener {
    void onItemClick(View view, int position);
}
