/*
 * Watches the reset-nickname screen's root layout for the soft keyboard: a drop in its bottom edge
 * by more than activity.heightThreshold clears a nickname already shown as wrong, and a rise by as
 * much calls setInputInactive.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 软键盘弹出和收起的监听器：根布局高度变化超过屏幕的三分之一
 */
class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final ResetNicknameActivity activity;

    KeyboardLayoutListener(ResetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // An old or new bottom of 0, as on a view's first layout, is skipped, so no keyboard
        // change is inferred from it.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > activity.heightThreshold) {
            // 软键盘弹出：输错过的昵称清空重填
            if (activity.errorIcon.getVisibility() == View.VISIBLE) {
                activity.clearInput();
            }
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > activity.heightThreshold) {
            // 软键盘收起
            activity.setInputInactive();
        }
    }
}
