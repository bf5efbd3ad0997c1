/*
 * Worker-thread step for a failed icon download. It marks that file's image path as failed for the
 * current user and machine. Then, if the database still names an image for them, it requests that
 * image so the icon requests continue.
 */
package net.seldator.dpnassistant.wifidirect;

import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.wifidirect.naming.JsonBuilder;

class FailedImageTask implements Runnable {
    final ConnectService service;
    final String fileName;

    FailedImageTask(ConnectService service, String fileName) {
        this.service = service;
        this.fileName = fileName;
    }

    public void run() {
        LocalAppDao.getInstance().updateImagePath(this.service.userId, this.service.account,
                this.fileName, "failed");
        if (LocalAppDao.getInstance().findImageName(this.service.userId, service.account) != null) {
            this.service.sendBytes(JsonBuilder.buildIconImageJson(LocalAppDao.getInstance()
                    .findImageName(this.service.userId, service.account)));
        }

    }
}
