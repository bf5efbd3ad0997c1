package net.seldator.dpnassistant.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;

class QuietActionListener implements WifiP2pManager.ActionListener {

	final ConnectService service;

	QuietActionListener(ConnectService service) {
		this.service = service;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(int reason) {
	}
}
