/*
 * Click handler on the update dialog. It closes the dialog and downloads the APK at apkUrl, first
 * requesting write-storage permission on Android 6.0 and later when that permission is not
 * granted.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import net.seldator.dpnassistant.util.DownloadUtil;

class StoragePermissionClickListener implements View.OnClickListener {
    final AboutUsActivity activity;
    final Dialog dialog;
    final Context context;
    final String apkUrl;

    StoragePermissionClickListener(AboutUsActivity activity, Dialog dialog, Context context, String apkUrl) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, whichever branch runs.
        this.dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (this.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // Request code 123 identifies this request in the activity's permission result
                // callback; this branch does not start the download itself.
                this.activity.requestPermissions(permissions, 123);
            } else {
                DownloadUtil.downloadApk(this.context, this.apkUrl);
            }
        } else {
            // Before Android 6.0 the permission is granted at install time, so the download starts
            // directly.
            DownloadUtil.downloadApk(this.context, this.apkUrl);
        }
    }
}
