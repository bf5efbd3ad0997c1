/*
 * Reacts to the broadcasts it is registered for by asking MainActivity to bind the app id if the
 * device is online; the Intent contents are never inspected.
 */
package net.seldator.dpnassistant.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联网状态广播接收器
 */
class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.bindAppIdIfOnline();
    }
}
