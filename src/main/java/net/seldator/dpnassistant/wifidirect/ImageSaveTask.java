/*
 * Runnable that decodes and stores one received image off the caller's thread. It reads the
 * handler, user id and account from the service when it runs, not when it is constructed.
 */
package net.seldator.dpnassistant.wifidirect;

import net.seldator.dpnassistant.wifidirect.naming.ImageSaver;

class ImageSaveTask implements Runnable {

	final String imageUrl;

	final String imageData;

	final ConnectService service;

	ImageSaveTask(ConnectService service, String imageUrl, String imageData) {
		this.service = service;
		this.imageUrl = imageUrl;
		this.imageData = imageData;
	}

	@Override
	public void run() {
		ImageSaver imageSaver = new ImageSaver();
		imageSaver.saveImage(this.service.handler, this.service.userId, this.service.account, imageUrl, imageData);
	}
}
