/*
 * Handles the confirm button of the install prompt: it closes the prompt and starts the APK
 * download through DownloadUtil with the stored context, asking for storage write permission first
 * on API 23 and later when it is not granted. It follows ApkDownloadConfirmListener step for step
 * but calls DownloadUtil instead of MainActivity.downloadApk.
 */
package net.seldator.dpnassistant.ui;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import net.seldator.dpnassistant.util.DownloadUtil;

/**
 * 安装apk的按钮监听器
 */
class ApkInstallConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;
    final Context context;
    final String apkUrl;

    ApkInstallConfirmListener(MainActivity activity, Dialog dialog, Context context, String apkUrl) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    permission.WRITE_EXTERNAL_STORAGE};
            if (activity.checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Uses the same request code 123 as ApkDownloadConfirmListener, so the permission
                // result alone does not show which prompt asked for it.
                activity.requestPermissions(mPermissionList, 123);
            } else {
                DownloadUtil.downloadApk(context, apkUrl);
            }
        } else {
            DownloadUtil.downloadApk(context, apkUrl);
        }
    }
}
