/*
 * Ignores the intent's contents and refreshes the owning fragment's user info on every broadcast
 * it is registered for.
 */
package net.seldator.dpnassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登陆成功与注销广播: refills the account header.
 */
class LoginStateReceiver extends BroadcastReceiver {

    final MyInformationFragment owner;

    LoginStateReceiver(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refreshUserInfo();
    }
}
