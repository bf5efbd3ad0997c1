/*
 * Confirm handler of the unbind dialog: it drops the Wi-Fi Direct connection, asks the fragment to
 * unbind the device last chosen, then closes the dialog.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * 解绑对话框确定按钮监听
 */
class DevicePersonalUnbindListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    DevicePersonalUnbindListener(DevicePersonalFragment devicePersonalFragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = devicePersonalFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //取消wifi直连
        fragment.wifiDirectManager.disconnect();
        // After disconnecting, unbind is requested for the last selected device id.
        fragment.requestUnbind(fragment.lastDeviceId);

        // cancel runs last, only after both fragment calls have returned.
        dialog.cancel();
    }

}
