/*
 * Handles message 513 on the UI thread after the load task finishes, showing either the empty view
 * or the loaded items in the grid.
 */
package net.seldator.dpnassistant.ui.device;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DynamicMessageHandler implements Handler.Callback {
    final MyDynamicAcivity activity;
    DynamicMessageHandler(MyDynamicAcivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // items loaded
            case 513:
                // A null or empty result hides the grid and shows the error image, and the adapter
                // is left unchanged.
                if (activity.dynamicItems == null || activity.dynamicItems.size() <= 0) {
                    activity.gridView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    break;
                }

                activity.adapter.setItems(activity.dynamicItems);
                activity.adapter.notifyDataSetChanged();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
