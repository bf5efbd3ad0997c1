/*
 * Click handler that asks its RecommendDialogAdapter to open a new detail dialog on each click.
 */
package net.seldator.dpnassistant.adapter;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {

    final RecommendDialogAdapter owner;

    ShowDialogListener(RecommendDialogAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        owner.showDialog();
    }
}
