/*
 * Forwards CountDownTimer ticks and the finish to a CountDownCallback; setCallback must be called
 * before start, since both methods call the callback without a null check.
 */
package net.seldator.dpnassistant.util;

import android.os.CountDownTimer;

/**
 * 把每次计时和结束交给CountDownCallback的倒计时器
 */
public class CallbackCountDownTimer extends CountDownTimer {
    private CountDownCallback callback;

    public CallbackCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
