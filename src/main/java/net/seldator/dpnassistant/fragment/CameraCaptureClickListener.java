/*
 * Handles the "take photo" choice in the avatar dialog. It closes the dialog and starts the camera
 * with request code 1. When storage is mounted, the camera is asked to write avatar.jpg in the
 * external storage root, the same file onActivityResult then crops.
 */
package net.seldator.dpnassistant.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import net.seldator.dpnassistant.util.ToastUtil;

class CameraCaptureClickListener implements View.OnClickListener {

    final MyInformationFragment owner;

    CameraCaptureClickListener(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.avatarDialog.cancel();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "avatar.jpg")));
        } else {
            // Without mounted storage no output file is requested; a toast is shown and the camera
            // still starts.
            ToastUtil.showToast(owner.getActivity(), "外部存储不可用，图片保存失败");
        }
        owner.startActivityForResult(intent, 1);
    }
}
