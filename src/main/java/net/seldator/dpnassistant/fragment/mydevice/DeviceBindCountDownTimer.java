/*
 * Countdown that drives the bind button label while a bind or connect is pending and reports a
 * timeout when it expires. Each tick shows the whole seconds left. On finish it logs a failure
 * statistic and tells the hosting search activity that the search failed.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.CountDownTimer;

import com.baidu.mobstat.StatService;

import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.ui.device.SearchActivity;

/**
 * 设备绑定倒计时
 */
class DeviceBindCountDownTimer extends CountDownTimer {
    final DeviceBindFragment fragment;

    public DeviceBindCountDownTimer(DeviceBindFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.isOwnDevice) {
            // Integer division truncates, so 9500 ms left shows as "9s".
            fragment.bindButton.setText("正在连接(" + millisUntilFinished / 1000
                    + "s )");
        } else {
            fragment.bindButton.setText("重新绑定("
                    + millisUntilFinished / 1000 + "s )");
        }
    }

    @Override
    public void onFinish() {
        fragment.bindButton.setText("重新绑定");
        StatService.onEvent(fragment.getActivity(), StatKeys.keyFailedNumber, "设备绑定失败次数");
        // The host is assumed to be a SearchActivity. A detached fragment returns null here, and
        // the failure callback is then skipped.
        SearchActivity activity = (SearchActivity) fragment.getActivity();
        if (activity != null) {
            activity.onSearchFailed("操作超时，请重试");
        }
    }
}
