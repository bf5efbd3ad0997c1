/*
 * Closes the operation guide when its title-bar back button is clicked, by finishing the activity.
 */
package net.seldator.dpnassistant.ui.device;

import android.view.View;

class GuideBackListener implements View.OnClickListener {
    final OperationGuideActivity activity;
    GuideBackListener(OperationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
