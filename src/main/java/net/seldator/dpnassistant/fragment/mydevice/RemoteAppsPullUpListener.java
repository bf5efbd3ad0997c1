/*
 * Pull-up callback that advances the fragment's page index. While the index is within the page
 * count, it loads that page after a one second delay; past the end it shows the no-more-data
 * footer.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.Handler;

import net.seldator.dpnassistant.widget.PullUpCallback;

/**
 * 云端应用上拉加载数据
 */
class RemoteAppsPullUpListener implements PullUpCallback {
    final RemoteAppsFragement fragment;

    RemoteAppsPullUpListener(RemoteAppsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ++fragment.pageIndex;
        if (fragment.pageIndex <= fragment.pageCount) {
            new Handler().postDelayed(new RemoteAppsDelayedLoadTask(this), 1000);
        } else {
            fragment.listView.showNoMoreData();
        }
    }

}
