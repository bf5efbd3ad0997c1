package net.seldator.dpnassistant.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 兑换码兑换回调接收器
 */
class ActivationCodeReceiver extends BroadcastReceiver {
    final ActivationCodeActivity activity;

    ActivationCodeReceiver(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by MainActivity as the app closes. The receivers are unregistered by their own
     * activities, so nothing is held here to release.
     */
    static void release() {
    }

    /**
     * 收到广播之后，重新加载一次用户数据并兑换
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadUserInfo();
        activity.exchangeCoupon();
    }
}
