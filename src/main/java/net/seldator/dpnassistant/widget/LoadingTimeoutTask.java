/*
 * Run by LoadingDialog's handler after the timeout; a dialog already dismissed is left alone,
 * otherwise it goes to listener.attachDialog.
 */
package net.seldator.dpnassistant.widget;

/**
 * Hands the loading dialog to its listener when the timeout has passed.
 */
class LoadingTimeoutTask implements Runnable {
    final LoadingDialog dialog;

    LoadingTimeoutTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.listener.attachDialog(dialog);
        }
    }
}
