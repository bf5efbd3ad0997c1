/*
 * Drives the upgrade progress dialog while the new APK downloads, then either hands the file to
 * MainActivity for installation or, on failure, records a statistics event, closes the dialog and
 * finishes the activity. The dialog is owned by the caller and dismissed here in both outcomes.
 */
package net.seldator.dpnassistant.ui;

import android.app.ProgressDialog;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.seldator.dpnassistant.common.StatKeys;

import java.io.File;

/**
 * apk下载之后的回调
 */
class ApkDownloadCallback extends RequestCallBack<File> {
    final MainActivity activity;
    final ProgressDialog progressDialog;

    ApkDownloadCallback(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Progress is the percentage of bytes received, computed in float before truncating: 512
        // of 2048 bytes gives 25.0, so 25.
        progressDialog.setProgress((int) (current * 100.0F / total));
        progressDialog.setMax(100);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Log.d("MainActivity", "");
        File apkFile = responseInfo.result;
        // Installation is started before the dialog is dismissed.
        activity.installApk(apkFile);
        progressDialog.dismiss();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        e.printStackTrace();
        StatService.onEvent(activity, StatKeys.keyUpgradeFailed, "");
        Log.e("MainActivity", "error: " + msg);
        progressDialog.dismiss();
        // A failed download ends the main screen, not just the dialog.
        activity.finish();
    }
}
