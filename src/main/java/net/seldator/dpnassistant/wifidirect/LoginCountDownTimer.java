/*
 * Countdown whose ticks retry login once the socket is connected while the service is still not
 * logged in.
 */
package net.seldator.dpnassistant.wifidirect;

import android.os.CountDownTimer;

import net.seldator.dpnassistant.util.LogUtil;

class LoginCountDownTimer extends CountDownTimer {

	final ConnectService service;

	public LoginCountDownTimer(ConnectService service, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.service = service;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		LogUtil.logDebug("liweiwei", "shouldStopTimeDownCount ="
				+ this.service.loggedIn);
		// The first tick meeting both conditions cancels the timer stored in the service, so that
		// timer sends at most one login. If the socket never connects in time, the countdown
		// simply ends, and onFinish does nothing.
		if (service.isSocketConnected() && !this.service.loggedIn) {
			if (this.service.timer != null) {
				this.service.timer.cancel();
			}
			this.service.sendRequest("login");// 重新登录
		}
	}

	@Override
	public void onFinish() {
	}
}
