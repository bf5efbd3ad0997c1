/*
 * Reacts to the login progress dialog's callback by showing the load_time_out message as a short
 * toast and closing the login loading dialog. The ProgressDialog passed in is not used.
 */
package net.seldator.dpnassistant.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.dialog.ProgressListener;

/**
 * 登陆对话框的监听器
 */
class LoginDialogListener implements ProgressListener {
    final LoginActivity activity;

    LoginDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void attachDialog(ProgressDialog pd) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.load_time_out), Toast.LENGTH_SHORT).show();
        activity.dismissLoadingDialog();
    }
}
