/*
 * Handles the bind button. It disables the button and stores the current wifi SSID under "wifiID".
 * Unless the device is bound to another user, it then swaps the status panel for the info panel,
 * asks the hosting activity to connect to the fragment's device and starts the bind timeout timer.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.NetworkUtils;

/**
 * 设备绑定按钮监听器
 */
class DeviceBindClickListener implements View.OnClickListener {
    final DeviceBindFragment fragment;

    DeviceBindClickListener(DeviceBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot start a second connect while the timer runs.
        fragment.bindButton.setEnabled(false);
        fragment.bindButton.setBackgroundResource(R.drawable.shape_btn_unable);
        String wifiSsid = NetworkUtils.getWifiSsid(fragment.getActivity());
        // commit() writes the SSID synchronously, before the connect is requested.
        DeviceBindFragment.preferences.edit().putString("wifiID",wifiSsid).commit();
        // A bound device that is not the user's own matches neither branch, so nothing else
        // happens and the button stays disabled.
        if (fragment.isBound) {
            if (fragment.isOwnDevice) {
                fragment.statusContainer.setVisibility(View.GONE);
                fragment.infoContainer.setVisibility(View.VISIBLE);
                // In both branches the hosting activity must implement ConnectResultCallback, or
                // the cast below throws ClassCastException.
                fragment.statusText.setText("设备已经绑定,正在连接");
                ((ConnectResultCallback) fragment.getActivity()).onConnectResult(fragment.deviceInfo);
                fragment.bindTimer.start();
            }
        } else {
            fragment.statusContainer.setVisibility(View.GONE);
            fragment.infoContainer.setVisibility(View.VISIBLE);
            ((ConnectResultCallback) fragment.getActivity()).onConnectResult(fragment.deviceInfo);
            fragment.bindTimer.start();
        }
    }

}
