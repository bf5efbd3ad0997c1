/*
 * Caches the thumbnail, title, type, price and rating views of one GameBriefAdapter row.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class GameBriefHolder {

    ImageView thumbnail;
    TextView titleView;
    TextView typeView;
    TextView priceView;
    RatingBar ratingBar;
}
