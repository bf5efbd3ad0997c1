/*
 * Opens the game detail screen for whichever recommendation the banner pager is showing when the
 * banner receives a single touch.
 */
package net.seldator.dpnassistant.adapter;

import java.util.List;

import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.ui.ActivityNavigator;
import net.seldator.dpnassistant.widget.SingleTouchListener;

class BannerClickListener implements SingleTouchListener {
  final GameListAdapter owner;
  final BannerViewHolder holder;
  final List<RecommendEntity> recommends;

  BannerClickListener(GameListAdapter owner, BannerViewHolder holder, List<RecommendEntity> recommends) {
    this.owner = owner;
    this.holder = holder;
    this.recommends = recommends;
  }

  @Override
  public void onSingleTouch() {
    // The modulo wraps the pager's current item into the list's range, e.g. item 7 with 3
    // recommendations gives index 1, which is then used to pick the entry whose id is passed to
    // the detail screen.
    int index = holder.viewPager.getCurrentItem() % recommends.size();
    if (recommends.size() > 0) {
      RecommendEntity recommendEntity = recommends.get(index);
      ActivityNavigator.startGameInfoDetail(owner.context, recommendEntity.getId());
    }
  }
}
