/*
 * Click listener that closes the given dialog with dismiss when the view is tapped.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AboutUsActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(AboutUsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismiss closes the dialog without firing its cancel listener.
        dialog.dismiss();
    }
}
