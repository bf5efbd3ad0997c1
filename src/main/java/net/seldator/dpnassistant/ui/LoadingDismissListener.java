/*
 * Reacts to the loading dialog of the password reset screen. When attachDialog is called, it
 * ignores the dialog, shows the low-network toast and cancels that screen's loading dialog.
 */
package net.seldator.dpnassistant.ui;

import android.app.ProgressDialog;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.dialog.ProgressListener;

class LoadingDismissListener implements ProgressListener {
    final RetrivePasswordActivity activity;

    LoadingDismissListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void attachDialog(ProgressDialog dialog) {
        activity.showToast(activity.hostActivity.getString(R.string.low_network));
        activity.hideLoading();
    }
}
