/*
 * A click listener that ignores every click, holding its owning GameListAdapter only as a
 * reference.
 */
package net.seldator.dpnassistant.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final GameListAdapter owner;

  NoOpClickListener(GameListAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
  }
}
