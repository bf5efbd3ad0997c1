/*
 * Drives the send-code button during the countdown. Each tick shows the remaining seconds.
 * onFinish restores the retry label, clears isCountingDown and re-enables the button, in that
 * order, so setSendCodeEnabled sees the cleared flag.
 */
package net.seldator.dpnassistant.ui;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.CountDownCallback;

class SmsCountdownListener implements CountDownCallback {
    final RetrivePasswordActivity activity;

    SmsCountdownListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFinish() {
        activity.sendCodeButton.setText(activity.getResources().getString(R.string.retry_sms));
        activity.sendCodeButton.setBackgroundResource(R.drawable.btn_active);
        activity.isCountingDown = false;
        activity.setSendCodeEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setBackgroundResource(R.drawable.btn_active);
        // Whole seconds are formatted into the active_sms string, so 119000 ms shows 119 and 999
        // ms shows 0. The inactive background set last is the one that stays.
        activity.sendCodeButton.setText(String.format(activity.getResources().getString(R.string.active_sms), millisUntilFinished / 1000));
        activity.sendCodeButton.setBackgroundResource(R.drawable.btn_inactive);

    }
}
