/*
 * Retry handler for the purchase history screen. Without a connection it shows a toast asking the
 * user to turn on the network; otherwise it reloads.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.view.View;
import android.widget.Toast;

import net.seldator.dpnassistant.util.NetworkUtils;

class NetworkRetryClickListener implements View.OnClickListener {
    final PurchaseHistoryActivity activity;

    NetworkRetryClickListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "请打开网络再试！", Toast.LENGTH_SHORT).show();
        } else {
            // Shows the loading state and hides the empty view before the request starts.
            activity.showLoading();
            activity.hideEmptyView();
            // Requests the same page number again rather than advancing it.
            activity.requestOrderPage(activity.currentPage);
        }

    }
}
