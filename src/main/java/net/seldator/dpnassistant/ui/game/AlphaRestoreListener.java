/*
 * Restores the host activity's window to full opacity when a popup closes, by setting alpha to 1
 * and writing the attributes back to the window.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗关闭时恢复背景透明度的监听器
 */
class AlphaRestoreListener implements PopupWindow.OnDismissListener {
    final GameInfoDetailActivity activity;

    AlphaRestoreListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
