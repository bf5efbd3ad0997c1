/*
 * Pages through a game's images using caller-supplied views, one per page; each view must be an
 * ImageView, and the views and images lists are matched by index. When a page is created, its URL
 * is stored as the view's tag and loaded into the view by the shared ImageLoader; on destruction
 * the same view is only detached, so it can be added again later.
 */
package net.seldator.dpnassistant.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.seldator.dpnassistant.bean.GameDetailEntity.Img;

public class GameViewPagerAdapter extends PagerAdapter {
  DisplayImageOptions displayOptions;
  private List<View> views;
  private List<Img> images;

  public GameViewPagerAdapter(List<View> views, List<Img> images) {
    this.views = views;
    this.images = images;
  }

  @Override
  public int getCount() {
    // The page count follows the views list, so images needs at least as many entries or
    // instantiateItem throws IndexOutOfBoundsException.
    return views.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the stored view for the position rather than the object passed in; both are the same
    // because instantiateItem returns that view.
    container.removeView(views.get(position));
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    String imageUrl = images.get(position).getImg();
    views.get(position).setTag(imageUrl);
    ImageLoader.getInstance().displayImage(imageUrl, (ImageView)views.get(position),
        displayOptions);

    try {
      container.addView(views.get(position));
    } catch (Exception e) {
      // the view may already be attached; remove it and add it again
      container.removeView(views.get(position));
      container.addView(views.get(position));
    }

    return views.get(position);
  }

}
