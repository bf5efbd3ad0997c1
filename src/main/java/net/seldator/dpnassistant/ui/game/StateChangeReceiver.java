/*
 * On a broadcast, reloads the user info into the host activity and then retries whatever request
 * its pendingRequest field recorded.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后重新加载用户信息并继续之前的操作
 */
class StateChangeReceiver extends BroadcastReceiver {
    final GameInfoDetailActivity activity;

    StateChangeReceiver(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadUserInfo();
        // 根据之前发生的动作决定还要做的操作
        switch (activity.pendingRequest) {
            case 4:
                activity.requestOwnedStatus();
                break;
            case 5:
                activity.buyRequested = true;
                activity.requestPurchase();
                break;
            case 6:
                activity.requestPaidStatus();
                break;
            default:
                break;
        }
    }
}
