/*
 * Dialog cancel listener for the about screen whose callback does nothing, so cancelling the
 * dialog triggers no further action.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.content.DialogInterface;

class NoopCancelListener implements DialogInterface.OnCancelListener {
    final AboutUsActivity activity;

    NoopCancelListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
