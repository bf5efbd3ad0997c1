/*
 * Opens the game detail screen for the tapped row of the fragment's gameList. The row's app id is
 * passed as the "id" extra, and taps at or past the list's size do nothing.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.seldator.dpnassistant.ui.game.GameInfoDetailActivity;

class RemoteAppsItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteAppsFragement fragment;

    RemoteAppsItemClickListener(RemoteAppsFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check means a position with no matching gameList entry starts no activity.
        if(position < this.fragment.gameList.size()) {
            String appId = this.fragment.gameList.get(position).getAppid();
            Intent intent = new Intent(this.fragment.getActivity(), GameInfoDetailActivity.class);
            intent.putExtra("id", appId);
            this.fragment.startActivity(intent);
        }
    }
}
