/*
 * Click listener that cancels the given alert dialog when the view is tapped.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final AboutUsActivity activity;
    final AlertDialog dialog;

    CancelDialogClickListener(AboutUsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Cancelling, unlike dismissing, also fires the dialog's cancel listener if one is set.
        dialog.cancel();
    }
}
