/*
 * Shows a fixed list of prepared ImageViews as pager pages, adding the view for a position when
 * the pager creates it and removing that same view when the pager destroys it, so each view is
 * reused rather than rebuilt.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class OperationGuideAdapter extends PagerAdapter {
  private List<ImageView> guideViews;

  public OperationGuideAdapter(Context context, List<ImageView> views) {
    guideViews = views;
  }

  @Override public int getCount() {
    return guideViews.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(guideViews.get(position));
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    // The view must already be detached when its position is created again, or addView throws
    // IllegalStateException because the view still has a parent.
    container.addView(guideViews.get(position));
    return guideViews.get(position);
  }
}
