/*
 * Click listener that finishes the activity hosting the order details fragment, closing every
 * fragment in it.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.view.View;

/**
 * 点击后关闭当前页面
 */
class OrderDetailsCloseListener implements View.OnClickListener {

    final OrderDetailsFragment fragment;

    OrderDetailsCloseListener(OrderDetailsFragment orderDetailsFragment) {
        fragment = orderDetailsFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
