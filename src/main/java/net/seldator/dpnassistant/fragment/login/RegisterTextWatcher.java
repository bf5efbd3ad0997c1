/*
 * Keeps the registration form's get-code button and error banner in step with what the user types.
 * Password input shows a limit warning at exactly 20 characters. Phone input enables or disables
 * get-code through setGetCodeEnabled, which still refuses while a countdown runs. Editing the auth
 * code just hides the error.
 */
package net.seldator.dpnassistant.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.InputValidator;

class RegisterTextWatcher implements TextWatcher {
    final RegisterFragment fragment;
    private View view;

    RegisterTextWatcher(RegisterFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (view.getId()) {
            case R.id.register_pwd_input:
                // Only the exact length 20 triggers the warning; any other length, including 19
                // after a deletion, hides the banner again.
                if (s.length() == 20) {
                    fragment.showError("密码长度已达上限，不能再输入了");
                } else {
                    fragment.hideError();
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (view.getId()) {
            case R.id.register_phone_edit:
                if (!fragment.phoneRegistered && InputValidator.isValidPhone(fragment.phoneInput.getText().toString().trim())) {
                    fragment.setGetCodeEnabled(true);
                    fragment.getCodeButton.setBackgroundResource(R.drawable.shape_get_code_btn_selector);
                } else {
                    fragment.hideCodeHint();
                    fragment.hideError();
                    fragment.setGetCodeEnabled(false);
                    fragment.getCodeButton.setBackgroundResource(R.drawable.shape_get_code_disable_btn);
                    // resetCountdown leaves a running countdown alone, so changing the number
                    // mid-countdown does not restart the timer.
                    fragment.resetCountdown();
                }
                break;
            case R.id.register_auth_code_edit:
                fragment.hideError();
                break;
        }
    }
}
