/*
 * Click handler that closes the host activity's shared dialog field, so that field must be set
 * before any click arrives.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;

/**
 * 关闭弹出框的点击监听器
 */
class DismissClickListener implements View.OnClickListener {
    final GameInfoDetailActivity activity;

    DismissClickListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
