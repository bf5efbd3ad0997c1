/*
 * Checks avatarView's drawing cache before each draw pass until a bitmap exists. It then
 * unregisters itself and passes that bitmap to showBlurredBackground, so the blur happens once.
 */
package net.seldator.dpnassistant.fragment;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

class AvatarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AvatarLoadListener listener;

    AvatarPreDrawListener(AvatarLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onPreDraw() {
        listener.owner.avatarView.buildDrawingCache();
        Bitmap bmp = listener.owner.avatarView.getDrawingCache();
        if (bmp != null) {
            listener.owner.avatarView.getViewTreeObserver().removeOnPreDrawListener(this);
            listener.owner.showBlurredBackground(bmp, listener.owner.avatarView);
        }
        // Returning true lets the current draw proceed whether or not the cache was ready.
        return true;
    }
}
