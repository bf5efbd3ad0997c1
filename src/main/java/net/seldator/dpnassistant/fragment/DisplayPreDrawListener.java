/*
 * Pre-draw step for the post-upload path, the same as AvatarPreDrawListener. Before each draw it
 * builds avatarView's drawing cache. Once a bitmap exists, it removes itself and calls
 * showBlurredBackground exactly once.
 */
package net.seldator.dpnassistant.fragment;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

class DisplayPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final DisplayLoadListener loadListener;

    DisplayPreDrawListener(DisplayLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public boolean onPreDraw() {
        loadListener.displayTask.uploadTask.owner.avatarView.buildDrawingCache();
        Bitmap bmp = loadListener.displayTask.uploadTask.owner.avatarView.getDrawingCache();
        if (bmp != null) {
            loadListener.displayTask.uploadTask.owner.
                    avatarView.getViewTreeObserver().removeOnPreDrawListener(this);
            loadListener.displayTask.uploadTask.owner.showBlurredBackground(bmp, loadListener.displayTask
                    .uploadTask.owner.avatarView);
        }
        // True keeps the draw going even while the cache is still null.
        return true;
    }
}
