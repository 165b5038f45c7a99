/* Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (not served by any registry here): the listener of a
   refresh (pull down) and a load-more (pull up); override what is needed. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
