/*
 * Implements the progress listener for the feedback screen: attaching a progress dialog shows a
 * short toast with the version-check message string.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.dialog.ProgressListener;

class FeedBackProgressCallback implements ProgressListener {
    final FeedBackActivity activity;

    FeedBackProgressCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void attachDialog(ProgressDialog progressDialog) {
        // The text comes from the activity's resources, and the toast uses the application
        // context.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.checking_version), Toast.LENGTH_SHORT).show();
    }
}
