/*
 * Starts AutoLoginService from the application context when run, so the service start is not tied
 * to the ActivationCodeActivity instance.
 */
package net.seldator.dpnassistant.ui;

import android.content.Intent;

/**
 * 自动登录线程
 */
class AutoLoginStarter implements Runnable {
    final ActivationCodeActivity activity;

    AutoLoginStarter(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent service = new Intent(activity.getApplicationContext(), AutoLoginService.class);
        activity.startService(service);
    }
}
