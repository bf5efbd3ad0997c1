/*
 * WifiP2pManager action callback that ignores both success and failure, for requests whose outcome
 * needs no handling.
 */
package net.seldator.dpnassistant.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;

class NoopActionListener implements WifiP2pManager.ActionListener {

	final ConnectService service;

	NoopActionListener(ConnectService service) {
		this.service = service;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(int reason) {
	}
}
