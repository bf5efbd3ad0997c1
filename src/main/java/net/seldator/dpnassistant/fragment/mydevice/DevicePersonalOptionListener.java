/*
 * Search button of the connect dialog. In this order, it opens the device search, disconnects the
 * wifi direct link and cancels the dialog.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * 连接对话框 搜索设备按钮监听
 */
class DevicePersonalOptionListener implements View.OnClickListener {
    final DevicePersonalFragment fragment;
    final android.support.v7.app.AlertDialog dialog;

    DevicePersonalOptionListener(DevicePersonalFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.openSearch();
        //取消wifi直连
        fragment.wifiDirectManager.disconnect();

        dialog.cancel();
    }

}
