/*
 * Click listener that toggles the login screen between login and register by calling switchMode
 * with no view.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 登录与注册切换
 */
class SwitchModeClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SwitchModeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchMode(null);
    }
}
