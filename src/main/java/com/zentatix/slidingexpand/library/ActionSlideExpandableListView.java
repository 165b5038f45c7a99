package com.zentatix.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows each hold a toggle view and an expandable area. Tapping a row's toggle
 * slides its area open and closes the one open before; tapping it again closes it.
 */
public class ActionSlideExpandableListView extends ListView {

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param adapter          the row adapter
     * @param toggleButtonId   id, inside each row, of the view that opens and closes the area
     * @param expandableViewId id, inside each row, of the area
     */
    public void setAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
        super.setAdapter(new SlideExpandableAdapter(adapter, toggleButtonId, expandableViewId));
    }

    /** Wraps the row adapter and shows the expandable area of the open row only. */
    private class SlideExpandableAdapter implements ListAdapter {
        private final ListAdapter wrapped;
        private final int toggleButtonId;
        private final int expandableViewId;
        private int openPosition = -1;

        SlideExpandableAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
            this.wrapped = wrapped;
            this.toggleButtonId = toggleButtonId;
            this.expandableViewId = expandableViewId;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = wrapped.getView(position, convertView, parent);
            final View expandable = row.findViewById(expandableViewId);
            View toggle = row.findViewById(toggleButtonId);
            if (expandable != null) {
                expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            }
            if (toggle != null) {
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPosition = openPosition == position ? -1 : position;
                        invalidateViews();
                    }
                });
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            wrapped.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return wrapped.isEmpty();
        }
    }
}
