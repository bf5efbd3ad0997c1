/*
 * Has one method, onLoadMore, with no arguments and no result, so any state it needs comes from
 * the implementer.
 */
package net.seldator.dpnassistant.widget;

/**
 * MyPullUpListview 滑到底部时的回调
 */
public interface PullUpCallback {
    void onLoadMore();
}
