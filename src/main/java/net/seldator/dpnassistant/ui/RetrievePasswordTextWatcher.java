/*
 * One watcher serves several fields of the retrieve-password screen and tells them apart by the id
 * of the view it was built with; edits hide any error shown, and phone edits also recheck the
 * number and reset the send-code countdown.
 */
package net.seldator.dpnassistant.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.InputValidator;

class RetrievePasswordTextWatcher implements TextWatcher {
    private View view;
    final RetrivePasswordActivity activity;

    RetrievePasswordTextWatcher(RetrivePasswordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (view.getId()) {
            case R.id.password_input:
                // A length of exactly 20, the most isValidPassword accepts, shows the limit
                // message; deleting back to 19 hides it again.
                if (s.length() == 20) {
                    activity.showError("密码长度已达上限，不能再输入了");
                } else {
                    activity.hideError();
                }
                break;


            default:
                break;

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (view.getId()) {



            case R.id.phone_input:
                // The number is read trimmed from activity.phoneInput rather than from s; only one
                // that passes isValidPhone goes on to checkPhoneExists, any other leaves the
                // send-code button disabled with the inactive background.
                if (InputValidator.isValidPhone(activity.phoneInput.getText().toString().trim())) {
                   activity.checkPhoneExists(activity.phoneInput.getText().toString().trim());
                } else {
                    activity.setSendCodeEnabled(false);
                    activity.sendCodeButton.setBackgroundResource(R.drawable.btn_inactive);
                }
                activity.hideError();
                // Any edit to the number clears the countdown flag and resets the countdown,
                // whether the number is valid or not.
                activity.isCountingDown = false;
                activity.resetCountdown();
                break;
            case R.id.code_input:
                activity.hideError();
                break;

            default:
                break;

        }
    }
}
