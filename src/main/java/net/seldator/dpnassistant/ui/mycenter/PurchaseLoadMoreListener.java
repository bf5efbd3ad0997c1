/*
 * Pull-up callback for the purchase history list. It advances the page counter and, while pages
 * remain, posts a delayed fetch; past the last page it shows the no-more-data footer.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.os.Handler;
import android.view.View;

import net.seldator.dpnassistant.widget.PullUpCallback;

class PurchaseLoadMoreListener implements PullUpCallback {
    final PurchaseHistoryActivity activity;

    PurchaseLoadMoreListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before the check: with pageCount 3 and currentPage 3 it
        // becomes 4 and loading stops.
        ++activity.currentPage;
        if (activity.currentPage <= activity.pageCount) {
            final Handler handler = new Handler();
            // Runs LoadNextPageTask on this thread's looper after one second.
            handler.postDelayed(new LoadNextPageTask(this), 1000L);
        } else {
            activity.orderListView.footerText.setVisibility(View.VISIBLE);
            activity.orderListView.showNoMoreData();
        }

    }
}
