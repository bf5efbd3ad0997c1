/*
 * Marks the service as not logged in, then starts a fresh login countdown and stores it in the
 * service's timer field.
 */
package net.seldator.dpnassistant.wifidirect;

class LoginTimerStarter implements Runnable {

	final ConnectService service;

	LoginTimerStarter(ConnectService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.loggedIn = false;
		// 30000 ms in total with 1000 ms ticks gives LoginCountDownTimer about 30 checks for a
		// connected but unlogged socket.
		service.timer = new LoginCountDownTimer(this.service, 30000, 1000);
		service.timer.start();
	}
}
