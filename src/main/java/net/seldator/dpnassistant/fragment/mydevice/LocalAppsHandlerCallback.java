/*
 * Handler callback that shows, on the UI thread, the local app list loaded in the background. For
 * message 0x10b it fills the adapter and shows the list when appList has entries; otherwise it
 * shows the empty view.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 本地应用
 */
class LocalAppsHandlerCallback implements Handler.Callback {
    final LocalAppsFragment fragment;

    LocalAppsHandlerCallback(LocalAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x10b:
                if (fragment.appList != null && fragment.appList.size() > 0) {
                    fragment.appListView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.appAdapter.setItems(fragment.appList);
                    fragment.appAdapter.notifyDataSetChanged();
                } else {
                    fragment.appListView.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }

}
