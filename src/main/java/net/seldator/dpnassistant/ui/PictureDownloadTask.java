/*
 * Runnable that starts DownloadPictureService to fetch the home poster, passing the picture URL
 * under the "pictureUrl" extra key when it runs.
 */
package net.seldator.dpnassistant.ui;

import android.content.Intent;

/**
 * 下载主页海报的线程
 */
class PictureDownloadTask implements Runnable {
    final MainActivity activity;
    final String pictureUrl;

    PictureDownloadTask(MainActivity activity, String pictureUrl) {
        this.activity = activity;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, DownloadPictureService.class);
        intent.putExtra("pictureUrl", pictureUrl);
        activity.startService(intent);
    }
}
