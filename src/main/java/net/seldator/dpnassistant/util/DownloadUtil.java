/*
 * Downloads the APK into the Download folder of external storage, named after
 * AppConstants.apkName, and lets ApkInstallCallback open the installer when the file is complete;
 * with no storage mounted it only shows a toast.
 */
package net.seldator.dpnassistant.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;

import java.io.File;

import net.seldator.dpnassistant.common.AppConstants;

/**
 * 下载新版本apk, then offers to install it.
 */
public class DownloadUtil {

    public static void downloadApk(Context context, String downloadUrl) {
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(context, "外部存储不可用，下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String savePath = Environment.getExternalStorageDirectory() + File.separator + "Download";
        File apkFile = new File(savePath, AppConstants.apkName + ".apk");
        new HttpUtils().download(downloadUrl, apkFile.getPath(), new ApkInstallCallback(context));
    }
}
