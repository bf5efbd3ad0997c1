/*
 * Closes a dialog when its button is pressed, using cancel so any cancel listener on the dialog
 * also runs.
 */
package net.seldator.dpnassistant.ui;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
