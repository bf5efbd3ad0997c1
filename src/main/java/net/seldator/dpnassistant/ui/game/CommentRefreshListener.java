/*
 * Load-more handler for the comment list: offline it marks the load as failed and clears the
 * loading flag; online it loads the next page unless every page is already fetched.
 */
package net.seldator.dpnassistant.ui.game;

import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.widget.haorefresh.RefreshListener;

class CommentRefreshListener implements RefreshListener {
    final GameCommentActivity activity;

    CommentRefreshListener(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            activity.recyclerView.loadMoreFailed();
            activity.recyclerView.setIsLoadingData(false);
        } else {
            // Example: pageIndex 3 with pageCount 2 shows the no-more-data footer and sends no
            // request.
            if (activity.pageIndex > activity.pageCount) {
                activity.recyclerView.showNoMoreData();
                return;
            }
            activity.needReload = false;
            activity.loadComments();
        }
    }
}
