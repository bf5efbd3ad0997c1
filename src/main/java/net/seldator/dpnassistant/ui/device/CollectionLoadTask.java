/*
 * Runs on a background thread: loads the "favor" records for the activity's user and device owner
 * from the local DAO, then posts message 513 to the UI handler.
 */
package net.seldator.dpnassistant.ui.device;

import net.seldator.dpnassistant.database.dao.LocalAppDao;

class CollectionLoadTask implements Runnable {
    final MyCollectionAcivity activity;
    CollectionLoadTask(MyCollectionAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.favorites = LocalAppDao.getInstance().queryByTypeUserMachine("favor", activity.userId, activity.ownerId);
        // The list is assigned before the message is sent, so the handler reads the new result.
        activity.uiHandler.sendEmptyMessage(513);
    }
}
