/*
 * Opens the order details screen for a tapped purchase row. It copies the row's fields into the
 * activity's order fields, then passes the same values as intent extras to
 * PurchaseOrderDetailsAcitity.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PurchaseItemClickListener implements AdapterView.OnItemClickListener {
    final PurchaseHistoryActivity activity;

    PurchaseItemClickListener(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same as position < orderList.size(). Positions at or past the list size, such as an added
        // footer row, are ignored.
        if (position + 1 <= activity.orderList.size()) {
            // Every field is read from the same list entry, and each valid tap overwrites the
            // activity's order fields with the tapped order.
            activity.orderTitle = activity.orderList.get(position).getTitle();
            activity.orderPrice = activity.orderList.get(position).getPrice();
            activity.orderStatus = activity.orderList.get(position).getStatus();
            activity.orderAddTime = activity.orderList.get(position).getAddtime();
            activity.orderId = activity.orderList.get(position).getOrderid();
            activity.tradeNo = activity.orderList.get(position).getTrade_no();
            activity.orderType = activity.orderList.get(position).getType();
            // Any reader of these extras depends on the exact key strings below, so a renamed key
            // must be renamed where it is read.
            Intent intent = new Intent(activity.getApplication(), PurchaseOrderDetailsAcitity.class);
            intent.putExtra("title", activity.orderTitle);
            intent.putExtra("price", activity.orderPrice);
            intent.putExtra("status", activity.orderStatus);
            intent.putExtra("addtime", activity.orderAddTime);
            intent.putExtra("orderid", activity.orderId);
            intent.putExtra("trade_no", activity.tradeNo);
            intent.putExtra("type", activity.orderType);
            // No intent flags are set, so the details screen opens on top of the history screen in
            // the back stack.
            activity.startActivity(intent);
        }
    }
}
