/*
 * Retry handler for the device list's network error view. With no network it only shows a short
 * toast; otherwise it asks the fragment to request the device list again.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.Toast;

import net.seldator.dpnassistant.util.NetworkUtils;

/**
 * 网络错误重试按钮监听器
 */
class DeviceNetworkCheckListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;

    DeviceNetworkCheckListener(DevicePersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "请打开网络再试！", Toast.LENGTH_SHORT).show();
        } else {
            fragment.requestDeviceList();
        }
    }

}
