/*
 * Caches the text view of one row built by StringArrayAdapter, stored as that row's tag.
 */
package net.seldator.dpnassistant.adapter;

import android.widget.TextView;

class StringViewHolder {
  final StringArrayAdapter owner;
  TextView nameView;

  StringViewHolder(StringArrayAdapter owner) {
    this.owner = owner;
  }
}
