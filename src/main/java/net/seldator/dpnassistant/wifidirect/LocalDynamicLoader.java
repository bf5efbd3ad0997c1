/*
 * Runnable that syncs local apps first and only then requests myLocalDynamic, so the request
 * always follows the sync.
 */
package net.seldator.dpnassistant.wifidirect;

class LocalDynamicLoader implements Runnable {

	final ConnectService service;

	LocalDynamicLoader(ConnectService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.syncApps();
		service.sendRequest("myLocalDynamic");
	}
}
