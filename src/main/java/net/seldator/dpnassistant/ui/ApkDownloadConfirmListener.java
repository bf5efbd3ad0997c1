/*
 * Handles the confirm button of the update prompt: it closes the prompt, then starts the APK
 * download through MainActivity, first requesting storage write permission on API 23 and later if
 * it is not yet granted. Runtime permission checks exist only from API 23, so older versions
 * download directly.
 */
package net.seldator.dpnassistant.ui;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

/**
 * 下载apk的按钮监听器
 */
class ApkDownloadConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    final String apkUrl;

    ApkDownloadConfirmListener(MainActivity activity, Dialog dialog, String apkUrl) {
        this.activity = activity;
        this.dialog = dialog;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    permission.WRITE_EXTERNAL_STORAGE};
            if (activity.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, no download starts here; the request is sent with
                // code 123 and the result arrives in the activity.
                activity.requestPermissions(mPermissionList, 123);
            } else {
                activity.downloadApk(apkUrl);
            }
        } else {
            activity.downloadApk(apkUrl);
        }

    }
}
