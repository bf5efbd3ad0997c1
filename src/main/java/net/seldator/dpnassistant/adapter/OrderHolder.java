/*
 * Caches the nine child views of one OrderAdapter row, three images and six text views, looked up
 * once per inflated row.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单
 */
class OrderHolder {

    ImageView thumbnail;
    TextView statusView;
    TextView payTypeView;
    TextView titleView;
    TextView classView;
    TextView timeView;
    ImageView typeIcon;
    TextView priceView;
    ImageView payIcon;
}
