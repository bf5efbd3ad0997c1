/*
 * Retry handler for the game detail screen: offline it only toasts; online it shows the loading
 * bar and the content layout (which hides the error view) and resends the detail (114) and comment
 * requests; the paid status is not re-queried.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;
import android.widget.Toast;

import net.seldator.dpnassistant.bean.ResponseGameDetailList;
import net.seldator.dpnassistant.util.NetworkUtils;

class GameDetailRetryListener implements View.OnClickListener {
    final GameInfoDetailActivity activity;

    GameDetailRetryListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!NetworkUtils.isNetworkConnected(activity)){
            Toast.makeText(activity, "请打开网络再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.showLoading();
        activity.showContent();
        activity.sendRequest(114, ResponseGameDetailList.class);
        activity.requestComments();
    }
}
