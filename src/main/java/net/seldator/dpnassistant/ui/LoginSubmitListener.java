package net.seldator.dpnassistant.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 登陆提交
 */
class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchMode((Bundle) null);
    }
}
