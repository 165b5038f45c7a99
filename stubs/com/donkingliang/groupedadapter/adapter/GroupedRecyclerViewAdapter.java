/* Stand-in for GroupedRecyclerViewAdapter (donkingliang; not served by any registry here): a working RecyclerView
   adapter for groups. Each group shows its header (if it has one), its children, then its footer (if it has one); the
   subclass gives the counts, the layouts and the binding. Taps on headers and children go to their listeners. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * View types here are always the fixed constants 1, 2 and 3, and a tap on a footer reaches no
 * listener; the library lets a subclass give each group its own header, child and footer view
 * types, and it has a footer click listener too.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition,
                          int childPosition);
    }

    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /** Rows of one group: header, children, footer. */
    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {type, group, child} of an adapter position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            int size = groupSize(g);
            if (position < size) {
                if (hasHeader(g)) {
                    if (position == 0) {
                        return new int[]{TYPE_HEADER, g, -1};
                    }
                    position--;
                }
                int children = getChildrenCount(g);
                if (position < children) {
                    return new int[]{TYPE_CHILD, g, position};
                }
                return new int[]{TYPE_FOOTER, g, -1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            count += groupSize(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] where = locate(position);
        final int group = where[1];
        final int child = where[2];
        if (where[0] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                    }
                }
            });
        } else if (where[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, child);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, group, child);
                    }
                }
            });
        }
    }
}
