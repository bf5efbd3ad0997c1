/*
 * Click handler that closes the dialog most recently opened by its RecommendDialogAdapter through
 * showDialog.
 */
package net.seldator.dpnassistant.adapter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final RecommendDialogAdapter owner;

    DismissDialogListener(RecommendDialogAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
