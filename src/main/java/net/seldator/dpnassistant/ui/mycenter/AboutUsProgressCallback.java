/*
 * Implements the progress listener for the about screen: attaching a progress dialog shows a short
 * toast with the version-check message instead of using the dialog.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.dialog.ProgressListener;

class AboutUsProgressCallback implements ProgressListener {
    final AboutUsActivity activity;

    AboutUsProgressCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void attachDialog(ProgressDialog progressDialog) {
        // The text comes from the activity's resources, and the toast is built on the application
        // context.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.checking_version), Toast.LENGTH_SHORT).show();
    }
}
