/*
 * Callback with one method, called by the list when it wants the next page of rows.
 */
package net.seldator.dpnassistant.widget.haorefresh;

/**
 * 上拉加载更多的监听
 */
public interface RefreshListener {
    void onLoadMore();
}
