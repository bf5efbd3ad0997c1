/*
 * Receives the result of the avatar load that refreshUserInfo starts. On failure both avatar views
 * fall back to default images. On success the bitmap goes into avatarView and a pre-draw hook is
 * armed to blur it.
 */
package net.seldator.dpnassistant.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.seldator.dpnassistant.R;

class AvatarLoadListener implements ImageLoadingListener {

    final MyInformationFragment owner;

    AvatarLoadListener(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.avatarImage.setImageResource(R.drawable.ic_launcher);
        owner.avatarView.setBackgroundResource(2130903049);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The hook is registered before the bitmap is set, so the draw pass scheduled by
        // setImageBitmap already finds it.
        owner.avatarView.getViewTreeObserver().addOnPreDrawListener(new AvatarPreDrawListener(this));
        owner.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
