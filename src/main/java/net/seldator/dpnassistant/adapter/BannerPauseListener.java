/*
 * On a touch down clears every pending callback and message on the owner's handler; on release
 * schedules message 1 on it after 5000 ms.
 */
package net.seldator.dpnassistant.adapter;

import net.seldator.dpnassistant.widget.SingleDownListener;

class BannerPauseListener implements SingleDownListener {
  final GameListAdapter owner;

  BannerPauseListener(GameListAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onSingleDown(boolean paused) {
    if (paused) {
      // Passing null removes all callbacks and messages of every kind, not just message 1.
      owner.handler.removeCallbacksAndMessages(null);
    } else {
      owner.handler.sendEmptyMessageDelayed(1, 5000);
    }
  }
}
