/*
 * Closes the log-out dialog, then logs out through the owning fragment.
 */
package net.seldator.dpnassistant.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of the log-out dialog.
 */
class LogoutDialogListener implements View.OnClickListener {

    final MyInformationFragment owner;
    final AlertDialog dialog;

    LogoutDialogListener(MyInformationFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is already gone whatever logout then does to the
        // screen.
        dialog.dismiss();
        owner.logout();
    }
}
