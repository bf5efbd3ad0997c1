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
    public void onFailure(HttpException arg0, String arg1) {

    }

    @Override
    public void onSuccess(ResponseInfo<File> arg0) {

    }
}
