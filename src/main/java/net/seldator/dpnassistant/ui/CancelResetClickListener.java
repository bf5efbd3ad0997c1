/*
 * Closes RetrivePasswordActivity on tap without setting a result.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

class CancelResetClickListener implements View.OnClickListener {
    final RetrivePasswordActivity activity;

    CancelResetClickListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
