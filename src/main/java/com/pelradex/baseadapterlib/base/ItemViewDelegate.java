package com.pelradex.baseadapterlib.base;

/**
 * viewHolder代理类，用于决定哪个viewHolder对应指定的view type
 * @param <T> data
 */
public interface ItemViewDelegate<T> {

    /**
     * 当前adapter中每一个viewHolder对应一个item type，该type用于标识viewHolder对应的item的布局类型
     * @return 绑定viewHolder和对应的layout布局
     */
    int getItemViewLayoutId();

    /**
     * 判断是否是当前viewHolder对应的data item view type
     * @param data 当前data
     * @param position 当前data的position
     * @return 判断结果
     */
    boolean isForViewType(T data, int position);

    /**
     * 绑定数据，更新item
     */
    void convert(ViewHolder holder, T data, int position);
}
