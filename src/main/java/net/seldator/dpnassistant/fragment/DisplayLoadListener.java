/*
 * Receives the reload of a freshly uploaded avatar, started by AvatarDisplayTask, and reaches the
 * fragment through the task chain. Failure puts default images in both avatar views. Success
 * places the bitmap in avatarView and arms DisplayPreDrawListener to blur it. This is the
 * post-upload counterpart of AvatarLoadListener.
 */
package net.seldator.dpnassistant.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.seldator.dpnassistant.R;

class DisplayLoadListener implements ImageLoadingListener {

    final AvatarDisplayTask displayTask;

    DisplayLoadListener(AvatarDisplayTask displayTask) {
        this.displayTask = displayTask;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        displayTask.uploadTask.owner.avatarImage
                .setImageResource(R.drawable.ic_launcher);
        displayTask.uploadTask.owner
                .avatarView.setBackgroundResource(2130903049);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Registered before the bitmap is set, so the pre-draw pass triggered by setImageBitmap
        // already sees it.
        displayTask.uploadTask.owner.avatarView.getViewTreeObserver().
                addOnPreDrawListener(new DisplayPreDrawListener(this));

        displayTask.uploadTask.owner.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
