/*
 * Retry click handler for CategoryInfoActivity: offline it only shows a toast asking to turn on
 * the network; online it shows loading, hides the empty view and calls loadCategoryInfo again.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;
import android.widget.Toast;

import net.seldator.dpnassistant.util.NetworkUtils;

class CategoryRetryListener implements View.OnClickListener {

    final CategoryInfoActivity activity;

    CategoryRetryListener(CategoryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "请打开网络再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        activity.showLoading();
        activity.hideEmpty();
        activity.loadCategoryInfo();
    }

}
