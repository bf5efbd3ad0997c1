/*
 * Caches the six child views of one RecommendDialogAdapter row and keeps a final reference to the
 * adapter that created it, set once in the constructor.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Listview控件持有者
 */
class RecommendDialogHolder {

    ImageView thumbnail;
    TextView titleView;
    TextView typeView;
    TextView rankView;
    TextView priceView;
    RatingBar ratingBar;

    @SuppressWarnings({"UnusedDeclaration"})
    RecommendDialogHolder(RecommendDialogAdapter adapter) {
        owner = adapter;
    }

    final RecommendDialogAdapter owner;
}
