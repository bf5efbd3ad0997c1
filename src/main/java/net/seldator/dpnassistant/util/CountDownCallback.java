/*
 * Callback fed by CallbackCountDownTimer on each tick and at the end.
 */
package net.seldator.dpnassistant.util;

/**
 * 倒计时回调
 */
public interface CountDownCallback {

    void onTick(long millisUntilFinished);

    void onFinish();
}
