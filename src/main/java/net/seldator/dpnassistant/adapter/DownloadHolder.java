/*
 * Caches the five child views of one DownloadAdapter row so recycled rows skip findViewById.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class DownloadHolder {

    ImageView thumbnail;
    TextView titleView;
    TextView typeView;
    TextView priceView;
    RatingBar ratingBar;
}
