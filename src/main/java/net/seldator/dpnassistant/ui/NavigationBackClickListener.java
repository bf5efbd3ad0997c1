/*
 * Closes the password reset screen when the toolbar navigation icon it is attached to is tapped.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

class NavigationBackClickListener implements View.OnClickListener {
    final RetrivePasswordActivity activity;

    NavigationBackClickListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
