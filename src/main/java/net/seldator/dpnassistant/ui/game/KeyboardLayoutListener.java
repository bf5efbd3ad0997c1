/*
 * Compares the root's old and new bottom on each layout; for example, with keyboardThreshold 600,
 * a bottom going from 1800 to 1000 (800 less) calls enableInput, and going back up to 1800 calls
 * disableInput.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;

/**
 * Watches the comment screen's root for the soft keyboard: the root shrinking by more than
 * keyboardThreshold means it opened (input enabled), growing by as much means it closed.
 */
class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final GameCommentActivity activity;

    KeyboardLayoutListener(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom of 0 on either side, as on the first layout, triggers neither call.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > activity.keyboardThreshold) {
            activity.enableInput();
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > activity.keyboardThreshold) {
            activity.disableInput();
        }
    }
}
