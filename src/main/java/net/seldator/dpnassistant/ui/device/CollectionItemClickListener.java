/*
 * Grid item click listener that the collection screen registers on its grid; it keeps a reference
 * to that activity but takes no action on a click.
 */
package net.seldator.dpnassistant.ui.device;

import android.view.View;
import android.widget.AdapterView;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectionAcivity activity;
    CollectionItemClickListener(MyCollectionAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    }
}
