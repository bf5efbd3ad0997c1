/*
 * Closes the popup message dialog when its cancel button is tapped; only the dialog is dismissed
 * and the main activity stays open.
 */
package net.seldator.dpnassistant.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 弹窗消息的取消按钮监听器
 */
class DialogDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
