/*
 * Click handler that ends the calibration flow by finishing the activity returned by the sixth
 * calibration fragment's getCalibrationActivity.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

/**
 * AIO校准完成监听器
 */
class AioCalibrationFinishListener implements View.OnClickListener {
    final AIOCalibrationFragment6 fragment;

    AioCalibrationFinishListener(AIOCalibrationFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getCalibrationActivity().finish();
    }

}
