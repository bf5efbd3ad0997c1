/*
 * Ends a device search once its time runs out, calling the activity's onSearchFailed with a
 * message picked from the activity's progress flags.
 */
package net.seldator.dpnassistant.ui.device;

import android.os.CountDownTimer;

class SearchCountdownTimer extends CountDownTimer {
    final SearchActivity activity;
    public SearchCountdownTimer(SearchActivity activity, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        String message = "";
        // With no peers found the first message is used, and with peers found but no connect or
        // status change the second. Otherwise the message stays empty.
        if (!activity.deviceFound) {
            message = "搜索失败，请检查设备";
        } else if (!activity.connected || !activity.selectionMade) {
            message = "操作超时，请重试";
        }
        activity.onSearchFailed(message);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
