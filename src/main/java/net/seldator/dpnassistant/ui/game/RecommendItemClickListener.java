/*
 * Item click handler for an AdapterView in CategoryInfoActivity: it takes the adapter item at the
 * clicked position, which must be a RecommendEntity or the cast throws, and opens the game detail
 * screen with its id.
 */
package net.seldator.dpnassistant.ui.game;

import android.view.View;
import android.widget.AdapterView;

import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.ui.ActivityNavigator;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryInfoActivity activity;

    RecommendItemClickListener(CategoryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RecommendEntity recommendEntity = (RecommendEntity) adapterView.getAdapter().getItem(position);
        ActivityNavigator.startGameInfoDetail(activity, recommendEntity.getId());
    }
}
