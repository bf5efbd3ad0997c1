/*
 * Runs off the main thread to refresh one app category. It loads the rows already stored for that
 * category, user and machine into cachedApps. It then turns each element of the reply array into
 * an InfoEntity carrying the name, image, category, machine id and user id, adds it to localApps
 * and saves it. syncApps later compares the two lists.
 */
package net.seldator.dpnassistant.wifidirect;

import java.util.ArrayList;

import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadAppListTask implements Runnable {
    final ConnectService service;
    final String category;
    final JSONArray items;

    LoadAppListTask(ConnectService service, String category, JSONArray items) {
        this.service = service;
        this.category = category;
        this.items = items;

    }

    public void run() {
        // A fresh list is assigned first, so localApps holds only entries from this reply.
        service.localApps = new ArrayList();
        if (service.cachedApps != null && service.cachedApps.size() > 0) {
            service.cachedApps.clear();
        }

        if (service.localApps != null && service.localApps.size() > 0) {
            service.localApps.clear();
        }

        service.cachedApps = LocalAppDao.getInstance()
                .queryByTypeUserMachine(this.category, service.userId, service.account);
        LogUtil.logDebug("list2__", "----list2__" + category + "==" + service.cachedApps.toString());

        // A null or empty array saves nothing and leaves localApps empty.
        if (this.items != null && this.items.length() > 0) {

            for (int i = 0; i < this.items.length(); ++i) {
                InfoEntity report = new InfoEntity();
                JSONObject json_array_item = this.items.optJSONObject(i);
                report.setName(json_array_item.optString("name"));
                report.setImageName(json_array_item.optString("image"));
                report.setType(this.category);
                report.setMachineId(service.account);
                report.setUserId(service.userId);


                service.addApp(report);

                LocalAppDao.getInstance().saveEntity(report);
            }

        }
    }
}
