/*
 * Handles a tap in the device popup list. Picking the current device only closes the popup.
 * Picking another device asks for confirmation while a wifi direct link is up. Otherwise it makes
 * that device current at once, saves it, drops any link and shows the unconnected state.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.AdapterView;

/**
 * 设备列表条目点击监听器
 */
class DeviceListItemClickListener implements AdapterView.OnItemClickListener {
    final DevicePersonalFragment fragment;

    DeviceListItemClickListener(DevicePersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当前设备id不用处理
        if (!fragment.lastDeviceId.equals(fragment.deviceList.get(position).getMachineid())) {
            // The fresh link state is cached on the fragment before the branch is chosen.
            fragment.isConnected = fragment.wifiDirectManager.isConnected();
            if (fragment.isConnected) {
                fragment.confirmSwitchDevice(position);
            } else {
                fragment.lastDeviceId = fragment.deviceList.get(position).getMachineid();
                fragment.deviceNameText.setText("M2-" + fragment.lastDeviceId);
                fragment.saveLastDevice(fragment.lastDeviceId);
                //直接断开
                fragment.wifiDirectManager.disconnect();
                fragment.showUnconnectedState();
            }

        }
        // Dismissed on every path, including a tap on the current device.
        fragment.devicePopup.dismiss();
    }
}
