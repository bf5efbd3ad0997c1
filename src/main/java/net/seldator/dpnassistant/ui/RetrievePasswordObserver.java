/*
 * Watches a content source for the password recovery SMS code and, on any change, asks
 * RetrivePasswordActivity to read the code. The Handler given to the constructor sets which thread
 * onChange runs on.
 */
package net.seldator.dpnassistant.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 找回密码短信验证码监听器
 */
class RetrievePasswordObserver extends ContentObserver {
    final RetrivePasswordActivity activity;

    public RetrievePasswordObserver(RetrivePasswordActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.readSmsCode();
    }
}
