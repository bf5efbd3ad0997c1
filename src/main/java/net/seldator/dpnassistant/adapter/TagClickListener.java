/*
 * Opens the game detail screen for the id stored as the clicked view's tag.
 */
package net.seldator.dpnassistant.adapter;

import android.view.View;

import net.seldator.dpnassistant.ui.ActivityNavigator;

class TagClickListener implements View.OnClickListener {
  final GameListAdapter owner;

  TagClickListener(GameListAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // The tag must be an Integer: a missing tag throws NullPointerException on unboxing, and a tag
    // of another type throws ClassCastException.
    final int id = (Integer) v.getTag();
    ActivityNavigator.startGameInfoDetail(owner.context, id);
  }
}
