/*
 * Contract for a pull-to-refresh loading layout: callers set and read its State, report each pull
 * as a scale of the layout, and ask for its content size.
 */
package com.zentatix.pulltorefresh;

public interface ILoadingLayout {

    enum State{
        /** 初始或未完成Reset动画之前没有可刷新的内容 */
        NONE,
        /** 初始值，完成Reset动画之后可以刷新内容 */
        RESET,
        /** 可以下拉刷新 */
        PULL_TO_REFRESH,
        /** 释放刷新 */
        RELEASE_TO_REFRESH,
        /** 刷新中 */
        REFRESHING,
        @Deprecated
        LOADING,
        /** 无更多数据 */
        NO_MORE_DATA
    }

    void setState(State state);
    ILoadingLayout.State getState();
    void onPull(float scaleOfLayout);
    int getContentSize();
}
