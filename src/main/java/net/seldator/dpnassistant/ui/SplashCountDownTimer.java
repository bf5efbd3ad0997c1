/*
 * Splash countdown that fills the skip button's progress ring by one step per tick and opens
 * MainActivity once the activity's startState counter reaches 100. onFinish does nothing, so the
 * switch happens only if the countdown produces enough ticks.
 */
package net.seldator.dpnassistant.ui;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * 启动倒计时器
 */
class SplashCountDownTimer extends CountDownTimer {
    final StartActivity activity;

    public SplashCountDownTimer(StartActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // If startState starts at 0, the 101st tick opens the main screen; the counter then moves
        // to 101, so this equality check matches only once.
        if (activity.startState == 100) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        activity.skipButton.setProgress(activity.startState);
        activity.skipButton.invalidate();
        activity.startState++;
    }

    @Override
    public void onFinish() {

    }
}
