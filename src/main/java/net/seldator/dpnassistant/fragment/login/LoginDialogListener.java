/*
 * Callback handed to the 30-second login loading dialog; whenever the dialog invokes it, the login
 * is treated as failed, an auth-failure toast appears and the dialog is cancelled.
 */
package net.seldator.dpnassistant.fragment.login;

import android.app.ProgressDialog;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.dialog.ProgressListener;

class LoginDialogListener implements ProgressListener {
    final LoginFragment fragment;

    LoginDialogListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachDialog(ProgressDialog dialog) {
        fragment.showToast(fragment.activity.getString(R.string.user_auth_fail));
        fragment.dismissLoadingDialog();
    }
}
