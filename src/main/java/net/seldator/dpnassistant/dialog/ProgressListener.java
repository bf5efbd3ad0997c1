/*
 * Callback through which a ProgressDialog is handed to an implementer.
 */
package net.seldator.dpnassistant.dialog;

import android.app.ProgressDialog;

public interface ProgressListener { //进度对话框  监听

    public abstract void attachDialog(ProgressDialog dialog);

}
