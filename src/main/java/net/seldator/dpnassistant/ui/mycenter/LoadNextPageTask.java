/*
 * Runnable posted by the load-more listener; it requests the activity's current order page, then
 * hides the list footer again.
 */
package net.seldator.dpnassistant.ui.mycenter;

class LoadNextPageTask implements Runnable {
    final PurchaseLoadMoreListener owner;

    LoadNextPageTask(PurchaseLoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // currentPage was already advanced in onLoadMore before this task was posted.
        owner.activity.requestOrderPage(owner.activity.currentPage);
        owner.activity.orderListView.resetFooter();
    }
}
