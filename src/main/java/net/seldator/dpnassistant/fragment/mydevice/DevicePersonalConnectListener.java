package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * 连接对话框连接按钮监听
 */
class DevicePersonalConnectListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    DevicePersonalConnectListener(DevicePersonalFragment devicePersonalFragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = devicePersonalFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //取消wifi直连
        fragment.wifiDirectManager.disconnect();
        // After disconnecting, unbind is requested for the last selected device id.
        fragment.requestUnbind(fragment.lastDeviceId);

        dialog.cancel();
    }

}
