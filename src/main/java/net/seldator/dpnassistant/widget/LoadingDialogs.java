/*
 * Creates, shows and returns a loading dialog with a message; unlike create's default, back may
 * cancel it, while a touch outside does not.
 */
package net.seldator.dpnassistant.widget;

import android.app.ProgressDialog;
import android.content.Context;

import net.seldator.dpnassistant.dialog.ProgressListener;

/**
 * 加载对话框：显示后超过timeout仍未关闭时，交给ProgressListener处理
 */
public class LoadingDialogs {

    public static ProgressDialog show(Context context, String message, long timeout, ProgressListener listener) {
        LoadingDialog dialog = LoadingDialog.create(context, timeout, listener);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
