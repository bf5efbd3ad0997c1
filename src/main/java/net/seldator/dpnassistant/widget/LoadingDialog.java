/*
 * The timeout starts in show and is removed in dismiss, so a dialog closed in time never reaches
 * the listener, and LoadingTimeoutTask checks isShowing as well. A dialog from create cannot be
 * cancelled unless the caller changes that afterwards.
 */
package net.seldator.dpnassistant.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import net.seldator.dpnassistant.dialog.ProgressListener;

/**
 * 加载对话框: shown by the caller; when it is still showing after the timeout, the listener gets
 * it.
 */
public class LoadingDialog extends ProgressDialog {
    long timeout;
    ProgressListener listener;
    /**
     * Created with the dialog, so the timeout runs on the looper of the thread that built it.
     */
    Handler handler = new Handler();
    Runnable timeoutTask = new LoadingTimeoutTask(this);

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context, long timeout, ProgressListener listener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.timeout = timeout;
        dialog.listener = listener;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(timeoutTask, timeout);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }
}
