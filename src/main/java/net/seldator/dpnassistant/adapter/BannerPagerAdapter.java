/*
 * Builds an endlessly scrolling banner by telling the pager it has Integer.MAX_VALUE pages and
 * wrapping each position onto the recommendation list with a modulo, so swiping never reaches an
 * end. Each page is a new ImageView whose picture the shared ImageLoader loads asynchronously,
 * showing the default banner drawable while loading, on failure or for an empty URL. The
 * constructor initialises the image loader before the pager can ask for any page.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

public class BannerPagerAdapter extends PagerAdapter {
  /**
   * Bitmaps are decoded as RGB_565 and subsampled by an integer factor to keep banner images small
   * in memory, and loaded results are cached both in memory and on disk.
   */
  DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .showImageOnFail(R.drawable.default_banner)
      .showImageOnLoading(R.drawable.default_banner)
      .showImageForEmptyUri(R.drawable.default_banner)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .build();

  private List<RecommendEntity> recommends;
  private Context context;

  public BannerPagerAdapter(List<RecommendEntity> recommends, Context context) {
    this.recommends = recommends;
    this.context = context;

    ImageLoaderUtil.initImageLoader(this.context);
  }

  @Override
  public int getCount() {
    // Effectively unbounded so the user can keep swiping in either direction; instantiateItem maps
    // every position back into the list.
    return Integer.MAX_VALUE;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Pages are never reused, so the view returned by instantiateItem is simply detached;
    // isViewFromObject relies on that same object identity.
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Requires a non-empty list because the modulo divides by its size; e.g. position 5 with 2
    // recommendations shows entry 1.
    int index = position % recommends.size();
    String imageUrl = recommends.get(index).getImages();
    ImageView view = new ImageView(context);
    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    view.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    ImageLoader.getInstance().displayImage(imageUrl, view, displayOptions);
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      parent.removeAllViews();
    }
    container.addView(view);

    return view;
  }

}
