/*
 * Wraps a ConnectService so that a client bound in the same process can cast the binder and reach
 * the service object directly.
 */
package net.seldator.dpnassistant.wifidirect;

import android.os.Binder;

public class ConnectBinder extends Binder {

	final ConnectService service;

	public ConnectBinder(ConnectService service) {
		this.service = service;
	}

	public ConnectService getService() {
		return this.service;
	}
}
