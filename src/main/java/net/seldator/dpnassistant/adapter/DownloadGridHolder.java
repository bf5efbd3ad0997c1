/*
 * Caches the thumbnail and title views of one DownloadGridAdapter cell.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DownloadGridHolder {

    ImageView thumbnail;
    TextView titleView;
}
