/*
 * Downloads the picture at the URL given in the pictureUrl extra to startPicture.png in the app's
 * private files directory, using HttpUtils with DownloadPictureCallback for the result.
 */
package net.seldator.dpnassistant.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lidroid.xutils.HttpUtils;

import java.io.File;

public class DownloadPictureService extends Service {
    private String pictureUrl;

    private void downloadPicture() {
        File file = new File(getFilesDir(), "startPicture.png");
        HttpUtils utils = new HttpUtils();
        String path = file.getPath();
        utils.download(pictureUrl, path, new DownloadPictureCallback(this));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the URL from an earlier start; with no URL at all, nothing is
        // downloaded.
        if (intent != null)
            pictureUrl = intent.getStringExtra("pictureUrl");
        if (pictureUrl != null)
            downloadPicture();
        return super.onStartCommand(intent, flags, startId);
    }
}
