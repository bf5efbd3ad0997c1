/*
 * Cancel button of the connect dialog. It shows the unconnected state, disconnects the wifi direct
 * link and then cancels the dialog it was built with.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * 连接对话框取消按钮监听
 */
class DevicePersonalCancelListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    DevicePersonalCancelListener(DevicePersonalFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.showUnconnectedState();
        //取消连接
        fragment.wifiDirectManager.disconnect();
        dialog.cancel();
    }

}
