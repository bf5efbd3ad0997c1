/*
 * Runnable that syncs local apps first and only then requests myLocalFavors, so the request always
 * follows the sync.
 */
package net.seldator.dpnassistant.wifidirect;

class LocalFavorsLoader implements Runnable {

	final ConnectService service;

	LocalFavorsLoader(ConnectService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.syncApps();
		service.sendRequest("myLocalFavors");
	}
}
