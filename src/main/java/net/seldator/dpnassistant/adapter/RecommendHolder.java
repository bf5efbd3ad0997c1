/*
 * Holds the thumbnail, title, type, price and rating views of one recommendation row.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Listview控件持有者
 */
class RecommendHolder {

    ImageView thumbnail;
    TextView titleView;
    TextView typeView;
    TextView priceView;
    RatingBar ratingBar;
}
