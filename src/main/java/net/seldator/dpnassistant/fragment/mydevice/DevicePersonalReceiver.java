/*
 * Broadcast receiver for the personal device screen that reacts to two actions. On a connectivity
 * change it reads the wifi and mobile states and shows the unconnected state whenever wifi is not
 * connected. On the autologin action it reloads the user id and session id from the fragment's
 * registration preferences and requests the device list.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 个人设备广播
 */
class DevicePersonalReceiver extends BroadcastReceiver {
    final DevicePersonalFragment fragment;

    DevicePersonalReceiver(DevicePersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a String compares with equals. Actions other than the two cases fall
        // through and are ignored.
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A missing network type gives a null info and so a null state. When either state
                // is null, no branch below matches and nothing happens.
                NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
                NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
                //只有移动网络连接
                if (null != wifiState && null != mobileState
                        && State.CONNECTED != wifiState
                        && State.CONNECTED == mobileState) {
                    fragment.showUnconnectedState();
                    //只有wifi连接时不处理
                } else if (null != wifiState && null != mobileState
                        && State.CONNECTED == wifiState
                        && State.CONNECTED != mobileState) {
                    //无网络连接
                } else if (null != wifiState && null != mobileState
                        && State.CONNECTED != wifiState
                        && State.CONNECTED != mobileState) {
                    fragment.showUnconnectedState();

                }
                break;
            case "com.seldator.dpnassistant.autologin":
                // The credentials are refreshed before the request so that requestDeviceList sends
                // the values saved by the automatic login.
                fragment.userId = fragment.registerPrefs.getString("userid","");
                fragment.sessionId = fragment.registerPrefs.getString("sessid","");
                fragment.requestDeviceList();
                break;
        }
    }

}
