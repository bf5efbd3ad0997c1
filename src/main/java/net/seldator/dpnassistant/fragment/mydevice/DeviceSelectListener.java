/*
 * Confirm button of the switch-device dialog. It makes the device at the captured position
 * current, shows it as "M2-" plus its machine id, saves it, disconnects the current link and shows
 * the unconnected state before closing the dialog.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * 连接对话框选择按钮监听
 */
class DeviceSelectListener implements View.OnClickListener {

    final DevicePersonalFragment fragment;
    /**
     * Index into the fragment's deviceList, captured when the dialog was built. The list must
     * still hold that entry when the button is clicked.
     */
    final int position;
    final android.support.v7.app.AlertDialog dialog;

    DeviceSelectListener(DevicePersonalFragment fragment, int position, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.lastDeviceId = fragment.deviceList.get(position).getMachineid();
        fragment.deviceNameText.setText("M2-" + fragment.lastDeviceId);
        fragment.saveLastDevice(fragment.lastDeviceId);
        //取消wifi直连,重新连接
        fragment.wifiDirectManager.disconnect();
        fragment.showUnconnectedState();

        dialog.cancel();
    }

}
