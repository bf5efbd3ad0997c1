/*
 * Clears the login form's error banner whenever a watched field's text changes.
 */
package net.seldator.dpnassistant.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.seldator.dpnassistant.R;

/**
 * 重写TextWatcher的方法
 */
class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;
    private View view;

    LoginTextWatcher(LoginFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The switch keys on the id of the view the watcher was built with. The account, password
        // and auth-code ids all hide the error, so editing any of them removes a stale message;
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.register_auth_code_edit:
                fragment.hideError();
                break;
            case R.id.login_account_edit:
                fragment.hideError();
                break;
            case R.id.register_pwd_input:
                fragment.hideError();
                break;

        }
    }
}
