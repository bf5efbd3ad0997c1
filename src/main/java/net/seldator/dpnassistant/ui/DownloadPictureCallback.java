/*
 * Receives the result of a picture download started for DownloadPictureService. As written, both
 * the success and failure callbacks do nothing, so the downloaded file is neither stored nor
 * reported through this class.
 */
package net.seldator.dpnassistant.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadPictureCallback extends RequestCallBack<File> {
    final DownloadPictureService service;

    DownloadPictureCallback(DownloadPictureService service) {
        this.service = service;
    }

    @Override
    public void onFailure(HttpException e, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

    }
}
