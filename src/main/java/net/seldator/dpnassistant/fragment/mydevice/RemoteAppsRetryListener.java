/*
 * Retry button of the remote apps empty view. Without a network it only shows a toast. Otherwise
 * it shows the loading indicator, hides the empty view and re-sends the sharing list request for
 * the current page index.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.Toast;

import net.seldator.dpnassistant.util.NetworkUtils;

/**
 * 云端应用重试按钮监听
 */
class RemoteAppsRetryListener implements View.OnClickListener {
    final RemoteAppsFragement fragment;

    RemoteAppsRetryListener(RemoteAppsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "请打开网络再试！", Toast.LENGTH_SHORT).show();
        } else {
            fragment.showLoading();
            fragment.hideEmptyView();
            fragment.requestSharingList();
        }
    }

}
