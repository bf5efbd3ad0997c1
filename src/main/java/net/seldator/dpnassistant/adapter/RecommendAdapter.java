/*
 * Feeds recommendations to a list view through the view-holder pattern: the first time a row is
 * needed, item_recommend is inflated, its title, image and icon views are cached in a
 * RecommendViewHolder stored as the view's tag, and recycled views reuse that holder. Each bind
 * sets the name and asks the shared ImageLoader to load the image and icon URLs, with the default
 * search drawable as placeholder and fallback.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

public class RecommendAdapter extends BaseAdapter {
  private Context context;
  private List<RecommendEntity> recommends;

  /**
   * Shared by the large image and the icon: RGB_565 with integer subsampling, cached in memory and
   * on disk.
   */
  DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
      .showImageOnFail(R.drawable.default_search)
      .showImageOnLoading(R.drawable.default_search)
      .showImageForEmptyUri(R.drawable.default_search)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .build();

  public RecommendAdapter(Context context, List<RecommendEntity> recommends) {
    this.context = context;
    this.recommends = recommends;

    ImageLoaderUtil.initImageLoader(this.context);
  }

  @Override
  public int getCount() {
    return this.recommends.size();
  }

  @Override
  public Object getItem(int position) {
    return this.recommends.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RecommendViewHolder holder = null;
    if (convertView == null) {
      // Inflated with no parent, so the list view supplies the layout params when it adds the row.
      convertView = View.inflate(this.context, R.layout.item_recommend, null);
      holder = new RecommendViewHolder(this);
      holder.image = (ImageView) convertView.findViewById(R.id.recommend_image);
      holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
      holder.icon = (ImageView) convertView.findViewById(R.id.recommend_icon);
      convertView.setTag(holder);
    } else {
      holder = (RecommendViewHolder) convertView.getTag();
    }
    holder.title.setText(recommends.get(position).getName());
    String imageUrl = recommends.get(position).getImage();
    String iconUrl = recommends.get(position).getIcon();
    // An empty or null URL skips the load, so a recycled row keeps whatever image or icon it
    // showed for its previous position.
    if (!TextUtils.isEmpty(imageUrl)) {
      ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions);
    }
    if (!TextUtils.isEmpty(iconUrl)) {
      ImageLoader.getInstance().displayImage(iconUrl, holder.icon, displayOptions);
    }

    return convertView;
  }

}
