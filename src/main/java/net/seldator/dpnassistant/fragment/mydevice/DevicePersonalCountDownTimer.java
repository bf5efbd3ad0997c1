/*
 * Reconnect timeout for the personal device screen. Ticks do nothing; only the finish matters.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.CountDownTimer;

import com.baidu.mobstat.StatService;

import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.util.ToastUtil;

/**
 * 个人设备重连倒计时
 */
class DevicePersonalCountDownTimer extends CountDownTimer {
    final DevicePersonalFragment fragment;

    public DevicePersonalCountDownTimer(DevicePersonalFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //do nothing
    }

    @Override
    public void onFinish() {
        // If no connection is flagged as in progress by the deadline, the peer and status
        // listeners are cleared before discovery stops, so later callbacks do not reach the
        // fragment. Then a failure statistic and a toast are raised and the unconnected state is
        // shown.
        if (!fragment.isConnecting) {
            fragment.wifiDirectManager.setPeerListener(null);
            fragment.wifiDirectManager.setStatusListener(null);
            fragment.wifiDirectManager.stopDiscovery();
            StatService.onEvent(fragment.getActivity(), StatKeys.keyConnectionFailedNumber, "连接失败次数");
            ToastUtil.showToast(fragment.getActivity(), "连接失败，请检查设备");
            fragment.showUnconnectedState();
        }
    }
}
