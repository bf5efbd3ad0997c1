/*
 * Click handler that sends the fixed text command "AIOCalibration" to the device through the wifi
 * direct manager held by the first calibration fragment.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * Aio校准点击事件
 */
class AioCalibrationClickListener implements View.OnClickListener {
    final AIOCalibrationFragment1 fragment;

    AioCalibrationClickListener(AIOCalibrationFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.wifiDirectManager.sendCommand("AIOCalibration");

    }

}
