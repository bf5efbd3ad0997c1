/*
 * Runs on the fragment's upload HandlerThread. It posts avatarBitmap to the signed upload URL plus
 * the user id, and takes the response body as the new avatar URL. An empty result shows a failure
 * toast. Otherwise the URL is stored under avatar_url and AvatarDisplayTask is queued on the UI
 * thread.
 */
package net.seldator.dpnassistant.fragment;

import android.app.Activity;
import android.content.SharedPreferences;

import net.seldator.dpnassistant.util.ToastUtil;

class AvatarUploadTask implements Runnable {

    final MyInformationFragment owner;

    AvatarUploadTask(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String uploadUrl = MyInformationFragment.avatarUploadUrl + "&userid=" + owner.userId;
        owner.avatarUrl = MyInformationFragment.uploadAvatar(uploadUrl, owner.avatarBitmap);
        // uploadAvatar returns an empty string when the request throws, so this branch covers
        // network failure too.
        if (owner.avatarUrl == null || owner.avatarUrl.equals("")) {
            ToastUtil.showToast(owner.activity, "上传失败,请重试！");
        } else {
            SharedPreferences sharedPreferences = owner.activity.getSharedPreferences("registerInfo", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("avatar_url", owner.avatarUrl);
            editor.apply();
            owner.activity.runOnUiThread(new AvatarDisplayTask(this));
        }
    }
}
