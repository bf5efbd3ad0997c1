/*
 * Click listener that closes the order details screen by calling finish on that activity when the
 * view is tapped.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final PurchaseOrderDetailsAcitity activity;

    FinishActivityClickListener(PurchaseOrderDetailsAcitity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
