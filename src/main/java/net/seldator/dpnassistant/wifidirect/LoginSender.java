/*
 * Runnable that syncs apps and then sends a getIconImage request for the image name stored for the
 * service's current user and account. If no name is stored, nothing is sent.
 */
package net.seldator.dpnassistant.wifidirect;

import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.wifidirect.naming.JsonBuilder;

class LoginSender implements Runnable {

	final ConnectService service;

	LoginSender(ConnectService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.syncApps();
		// The name is looked up a second time for the request rather than reused from this check.
		if (LocalAppDao.getInstance().findImageName(service.userId,
				service.account) != null) {
			service.sendBytes(JsonBuilder
					.buildIconImageJson(LocalAppDao.getInstance()
							.findImageName(service.userId, service.account)));
		}
	}
}
