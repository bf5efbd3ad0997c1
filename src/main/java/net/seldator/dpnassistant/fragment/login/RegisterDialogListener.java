/*
 * Callback handed to the 30-second registration loading dialog; when invoked, it only cancels that
 * dialog through dismissLoadingDialog and shows no message.
 */
package net.seldator.dpnassistant.fragment.login;

import android.app.ProgressDialog;

import net.seldator.dpnassistant.dialog.ProgressListener;

class RegisterDialogListener implements ProgressListener {
    final RegisterFragment fragment;

    RegisterDialogListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachDialog(ProgressDialog dialog) {
        fragment.dismissLoadingDialog();
    }
}
