package net.seldator.dpnassistant.widget;

/**
 * MyPullUpListview calls it when the list is pulled up past its last row.
 */
public interface PullUpCallback {
    void onLoadMore();
}
