/*
 * Background job that queries apps of type "local_app" for the fragment's user and device. It
 * stores them on the fragment and posts message 0x10b to the UI handler so they are displayed.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import net.seldator.dpnassistant.database.dao.LocalAppDao;

/**
 * 本地应用加载任务
 */
class LocalAppsLoadTask implements Runnable {
    final LocalAppsFragment fragment;

    LocalAppsLoadTask(LocalAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.appList = LocalAppDao.getInstance().queryByTypeUserMachine("local_app", fragment.userId, fragment.deviceId);
        fragment.uiHandler.sendEmptyMessage(0x10b);
    }

}
