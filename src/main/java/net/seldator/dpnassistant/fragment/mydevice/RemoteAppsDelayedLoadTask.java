/*
 * Runnable posted by the pull-up listener. It requests the sharing page for the already
 * incremented pageIndex and resets the list footer.
 */
package net.seldator.dpnassistant.fragment.mydevice;

/**
 * 云应用延迟加载
 */
class RemoteAppsDelayedLoadTask implements Runnable {
    final RemoteAppsPullUpListener pullUpListener;

    RemoteAppsDelayedLoadTask(RemoteAppsPullUpListener pullUpListener) {
        this.pullUpListener = pullUpListener;
    }

    @Override
    public void run() {
        pullUpListener.fragment.requestSharingList();
        pullUpListener.fragment.listView.resetFooter();
    }

}
