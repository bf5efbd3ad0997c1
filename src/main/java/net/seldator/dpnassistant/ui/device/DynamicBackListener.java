/*
 * Closes the dynamic screen when its title-bar back button is clicked, by finishing the activity
 * it holds.
 */
package net.seldator.dpnassistant.ui.device;

import android.view.View;

class DynamicBackListener implements View.OnClickListener {
    final MyDynamicAcivity activity;
    DynamicBackListener(MyDynamicAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
