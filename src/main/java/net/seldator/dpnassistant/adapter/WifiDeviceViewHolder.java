/*
 * Caches the icon, label and status views of one device row; WifiDeviceAdapter stores it as the
 * row's tag.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WifiDeviceViewHolder {
  ImageView icon;
  TextView label;
  ImageView statusIcon;
}
