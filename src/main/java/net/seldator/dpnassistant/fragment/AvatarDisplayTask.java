/*
 * Runs on the UI thread after a successful avatar upload. It shows the new avatar URL in
 * avatarImage, then loads the same URL again to feed the blurred backdrop.
 */
package net.seldator.dpnassistant.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.seldator.dpnassistant.ImageOptions;

class AvatarDisplayTask implements Runnable {

    final AvatarUploadTask uploadTask;

    AvatarDisplayTask(AvatarUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().displayImage(uploadTask.owner.avatarUrl, uploadTask
                .owner.avatarImage, ImageOptions.createDisplayOptions(true, true));
        // This second load reports to DisplayLoadListener, which puts the bitmap into avatarView
        // and starts the blur.
        ImageLoader.getInstance().loadImage(uploadTask.owner.avatarUrl, uploadTask
                .owner.displayOptions, new DisplayLoadListener(this));
    }
}
