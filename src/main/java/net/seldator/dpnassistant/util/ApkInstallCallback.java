/*
 * Download callback for the update APK: on success it opens the system package installer on the
 * saved file; on failure it logs the message and shows a toast asking the user to retry.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * apk下载之后打开安装界面
 */
class ApkInstallCallback extends RequestCallBack<File> {
    final Context context;

    ApkInstallCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
        // The context may not be an Activity, and starting an activity from such a context needs a
        // new task.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        LogUtil.logWarning("DownloadUtil", "download failed: " + msg);
        Toast.makeText(context, "下载失败,请重试！", Toast.LENGTH_SHORT).show();
    }
}
