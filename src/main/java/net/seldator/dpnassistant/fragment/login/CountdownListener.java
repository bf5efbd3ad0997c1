/*
 * Drives RegisterFragment's get-code button during the resend countdown: each tick shows the
 * remaining seconds on a disabled-style background, and finishing restores the label and
 * re-enables the button.
 */
package net.seldator.dpnassistant.fragment.login;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.CountDownCallback;

class CountdownListener implements CountDownCallback {
    final RegisterFragment fragment;

    CountdownListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.getCodeButton.setText(fragment.getResources().getString(R.string.get_auth_code));
        fragment.getCodeButton.setBackgroundResource(R.drawable.shape_get_code_btn);
        // The flag must be cleared before setGetCodeEnabled, which ANDs its argument with
        // !countingDown and would otherwise keep the button disabled.
        fragment.countingDown = false;
        fragment.setGetCodeEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds by integer division, e.g. 119500 ms shows 119.
        fragment.getCodeButton.setText(String.format(fragment.getResources().getString(R.string.resend_code), millisUntilFinished / 1000));
        fragment.getCodeButton.setBackgroundResource(R.drawable.shape_get_code_disable_btn);
    }
}
