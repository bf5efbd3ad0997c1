/*
 * Handles the back-style step button on the login screen. In register mode it switches the titles
 * and mode back to login and shows a new LoginFragment built with a null argument; in any other
 * mode it closes the activity.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.fragment.login.LoginFragment;

/**
 * login步骤点击监听器
 */
class LoginStepClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginStepClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentMode must be non-null here, since equals is called on it.
        if (activity.currentMode.equals(LoginActivity.REGISTER_MODE)) {
            activity.setModeTexts(activity.getString(R.string.login_register_title),
                    activity.getString(R.string.register_title), LoginActivity.LOGIN_MODE);
            activity.showFragment(LoginFragment.newInstance(null));
        } else {
            activity.finish();
        }
    }
}
