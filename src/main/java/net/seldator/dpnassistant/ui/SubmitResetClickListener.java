/*
 * Handles the password reset submit button: it opens the loading dialog, then runs the activity's
 * validation and reset request, whose failure paths close the dialog again.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

class SubmitResetClickListener implements View.OnClickListener {
    final RetrivePasswordActivity activity;

    SubmitResetClickListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showLoading();
        activity.validateAndReset();
    }
}
