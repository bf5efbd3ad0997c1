/*
 * Runs on a background thread: loads the "dynamic" records for the activity's user and device
 * owner from the local DAO, then posts message 513 to the UI handler.
 */
package net.seldator.dpnassistant.ui.device;

import net.seldator.dpnassistant.database.dao.LocalAppDao;

class DynamicLoadTask implements Runnable {
    final MyDynamicAcivity activity;
    DynamicLoadTask(MyDynamicAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dynamicItems = LocalAppDao.getInstance().queryByTypeUserMachine("dynamic", activity.userId, activity.ownerId);
        // The list is assigned before the message is sent, so the handler reads the new result.
        activity.uiHandler.sendEmptyMessage(513);
    }
}
