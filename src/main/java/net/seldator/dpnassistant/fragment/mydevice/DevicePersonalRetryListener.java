/*
 * Retry button of the connection-failed dialog. It records the current wifi SSID, starts a fresh
 * reconnect timer and wifi direct discovery, shows the connecting state and cancels the dialog.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

import net.seldator.dpnassistant.util.NetworkUtils;

/**
 * 连接失败对话框重试按钮监听器
 */
class DevicePersonalRetryListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    DevicePersonalRetryListener(DevicePersonalFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //记录连接的id
        fragment.wifiSsid = NetworkUtils.getWifiSsid(fragment.getActivity());
        // Cleared before the timer starts. Its onFinish then reports failure unless a connection
        // begins within 60 s (60 * 1000 ms, with a tick every 1000 ms).
        fragment.isConnecting = false;
        //重连倒计时
        fragment.connectTimer = new DevicePersonalCountDownTimer(fragment, 60 * 1000, 1000);
        fragment.connectTimer.start();
        //重连
        fragment.wifiDirectManager.startDiscovery();
        fragment.showConnectingState();

        dialog.cancel();
    }

}
