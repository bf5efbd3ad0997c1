/*
 * Holds the views of one banner row created by GameListAdapter: the ChildViewPager that shows the
 * pages, the linear layout with id indicator_layout and the banner title text, each found by id
 * once when the holder is built.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.ChildViewPager;

public class BannerViewHolder extends RecyclerView.ViewHolder {
  final GameListAdapter owner;
  ChildViewPager viewPager;
  LinearLayout indicatorLayout;
  TextView titleView;

  public BannerViewHolder(GameListAdapter owner, View view) {
    super(view);
    this.owner = owner;

    viewPager = (ChildViewPager) view.findViewById(R.id.view_pager);
    indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
    titleView = (TextView) view.findViewById(R.id.banner_title);
  }
}
