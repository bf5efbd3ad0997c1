/*
 * Closes the calibration screen when the clicked view is tapped, by calling finish on the activity
 * it was built with.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AIOCalibrationActivity activity;

    FinishClickListener(AIOCalibrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
