package net.seldator.dpnassistant.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import net.seldator.dpnassistant.dialog.ProgressListener;

/**
 * 加载对话框：显示后超过timeout仍未关闭时，交给ProgressListener处理
 */
public class LoadingDialogs {

    public static ProgressDialog show(Context context, String message, final long timeout, final ProgressListener listener) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        final Handler handler = new Handler();
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    listener.attachDialog(dialog);
                }
            }
        };
        // 每次显示都重新计时
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, timeout);
            }
        });
        dialog.show();
        return dialog;
    }
}
