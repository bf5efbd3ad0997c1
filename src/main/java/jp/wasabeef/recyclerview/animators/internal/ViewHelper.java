/*
 * Returns a view to its untransformed state by undoing alpha, scale, translation, rotation and
 * pivot changes an animation may have left.
 */
package jp.wasabeef.recyclerview.animators.internal;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Holds only a static method and keeps no state.
 */
public final class ViewHelper {

    /**
     * Restores alpha, scale, translation and rotation to identity values, centres the pivot and
     * clears the animator's interpolator.
     */
    public static void clear(View view) {
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setScaleY(view, 1.0f);
        ViewCompat.setScaleX(view, 1.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setRotation(view, 0.0f);
        ViewCompat.setRotationY(view, 0.0f);
        ViewCompat.setRotationX(view, 0.0f);
        // Integer division: a 101-pixel height gives a pivot of 50.
        view.setPivotY(view.getMeasuredHeight() / 2);
        // The pivots use the measured size, so before the first measure pass both are 0 and sit at
        // the top-left corner.
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clearing the interpolator keeps the next animate() call from reusing the interpolator
        // set by the previous animation.
        ViewCompat.animate(view).setInterpolator(null);
    }
}
