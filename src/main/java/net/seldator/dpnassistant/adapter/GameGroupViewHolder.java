/*
 * Holds one game group row: a title, a subtitle, a content container and six GameRecommendedView
 * slots, each found by id. The six slots are also collected into gameViews in order game1 to
 * game6, so binding code can fill them by index instead of naming each field.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.GameRecommendedView;

public class GameGroupViewHolder extends RecyclerView.ViewHolder {
  final GameListAdapter owner;
  /**
   * Filled in the constructor with exactly six entries, index 0 being game1; if the layout lacks
   * one of those ids, findViewById returns null and null is stored at that index.
   */
  List<GameRecommendedView> gameViews = new ArrayList<>();
  TextView titleView;
  LinearLayout container;
  TextView subtitleView;
  GameRecommendedView gameView1, gameView2, gameView3, gameView4, gameView5, gameView6;

  public GameGroupViewHolder(GameListAdapter owner, View view) {
    super(view);
    this.owner = owner;

    titleView = (TextView) view.findViewById(R.id.title);
    container = (LinearLayout) view.findViewById(R.id.content_container);
    subtitleView = (TextView) view.findViewById(R.id.subtitle);
    gameView1 = (GameRecommendedView) view.findViewById(R.id.game1);
    gameView2 = (GameRecommendedView) view.findViewById(R.id.game2);
    gameView3 = (GameRecommendedView) view.findViewById(R.id.game3);
    gameView4 = (GameRecommendedView) view.findViewById(R.id.game4);
    gameView5 = (GameRecommendedView) view.findViewById(R.id.game5);
    gameView6 = (GameRecommendedView) view.findViewById(R.id.game6);

    gameViews.add(gameView1);
    gameViews.add(gameView2);
    gameViews.add(gameView3);
    gameViews.add(gameView4);
    gameViews.add(gameView5);
    gameViews.add(gameView6);
  }
}
