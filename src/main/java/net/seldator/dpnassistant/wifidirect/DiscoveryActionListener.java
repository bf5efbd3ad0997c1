/*
 * Reports the outcome of a WifiP2pManager peer discovery request to the debug log under the
 * service's tag, without retrying or notifying any listener. The failure reason is the framework's
 * integer code, logged unchanged.
 */
package net.seldator.dpnassistant.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;

import net.seldator.dpnassistant.util.LogUtil;

class DiscoveryActionListener implements WifiP2pManager.ActionListener {
	final ConnectService service;

	DiscoveryActionListener(ConnectService service) {
		this.service = service;
	}

	@Override
	public void onSuccess() {
		LogUtil.logDebug(service.tag, "Discovery Initiated");
	}

	@Override
	public void onFailure(int reason) {
		LogUtil.logDebug(service.tag, "Discovery Failed : " + reason);
	}
}
