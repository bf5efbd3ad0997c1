/*
 * Caches the image, title and icon views of one recommendation row; RecommendAdapter stores it as
 * the row's tag.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {
  final RecommendAdapter owner;
  ImageView image;
  TextView title;
  ImageView icon;
  RecommendViewHolder(RecommendAdapter owner) {
    this.owner = owner;
  }
}
