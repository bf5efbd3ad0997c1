/*
 * Closes the collection screen when its title-bar back button is clicked, by finishing the
 * activity it holds.
 */
package net.seldator.dpnassistant.ui.device;

import android.view.View;

class CollectionBackListener implements View.OnClickListener {
    final MyCollectionAcivity activity;
    CollectionBackListener(MyCollectionAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
