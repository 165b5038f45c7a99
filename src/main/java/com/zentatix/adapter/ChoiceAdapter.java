/*
 * Base RecyclerView adapter for picking a bank, province or city. Each row is inflated from
 * item_row and wrapped in a RowAdapter.Row, and subclasses fill it in bind. Taps go to the
 * optional OnRecyclerItemListener together with the row's current adapter position.
 */
package com.zentatix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentatix.R;
import com.zentatix.view.OnRecyclerItemListener;

import java.util.List;

/**
 * 选择银行、省份、城市列表的 RecyclerView 适配器基类（行布局 item_row），点击交给 OnRecyclerItemListener
 */
public abstract class ChoiceAdapter<T> extends RecyclerView.Adapter<ChoiceAdapter.Holder> {

    protected final List<T> data;
    private OnRecyclerItemListener listener;

    public ChoiceAdapter(List<T> data) {
        this.data = data;
    }

    public void setOnRecyclerItemListener(OnRecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        bind(holder.row, data.get(position));
        // Holders are reused, so the listener is set again on each bind. The position is read from
        // the holder at click time, not from the bound position, so it stays right after rows
        // move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return data == null ? 0 : data.size();
    }

    protected abstract void bind(RowAdapter.Row row, T item);

    public static class Holder extends RecyclerView.ViewHolder {
        final RowAdapter.Row row;

        Holder(View itemView) {
            super(itemView);
            row = new RowAdapter.Row(itemView);
        }
    }
}
