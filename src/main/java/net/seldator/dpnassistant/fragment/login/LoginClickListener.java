/*
 * Login button handler: it checks connectivity, copies the trimmed account and password into the
 * fragment's fields and checks that neither is empty. Only then does it show the loading dialog
 * and send the login request.
 */
package net.seldator.dpnassistant.fragment.login;

import android.text.TextUtils;
import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.NetworkUtils;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 判断当前是否有网络存在
        if (!NetworkUtils.isNetworkConnected(fragment.activity)) {
            fragment.showToast(fragment.activity.getResources().getString(R.string.net_work_not_opened));
        } else {
            // These values go into the fragment's fields rather than locals because saveLoginInfo
            // reads phoneNumber and password from them after the server replies.
            fragment.phoneNumber = fragment.accountInput.getText().toString().trim();
            fragment.password = fragment.passwordInput.getText().toString().trim();
            // Only the first failing check is reported, so an empty account hides any problem with
            // the password.
            if (TextUtils.isEmpty(fragment.phoneNumber)) {
                fragment.showError(fragment.activity.getResources().getString(R.string.account_empty));
            } else if (TextUtils.isEmpty(fragment.password)) {
                fragment.showError(fragment.activity.getResources().getString(R.string.password_empty));
            } else {
                fragment.showLoadingDialog();
                fragment.requestLogin(fragment.phoneNumber, fragment.password);
            }
        }
    }
}
