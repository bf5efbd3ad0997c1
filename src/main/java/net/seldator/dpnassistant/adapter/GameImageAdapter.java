/*
 * Lists a game's images in a RecyclerView, one item_game_image row per Img entry.
 * createImageViewHolder inflates the row and stores its ImageView in the holder; bindImage asks
 * the shared ImageLoader to load that entry's URL into it, showing the default banner drawable
 * while loading, on failure or when the URL is empty. The constructor initialises the image loader
 * before any row is bound.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.GameDetailEntity.Img;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

public class GameImageAdapter extends RecyclerView.Adapter {
  /**
   * Created once from the constructor's context and reused for every row.
   */
  private LayoutInflater inflater;
  private List<Img> images;
  private Context context;
  /**
   * RGB_565 bitmaps with integer subsampling, cached in memory and on disk, with the default
   * banner as placeholder and fallback.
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

  public GameImageAdapter(Context context, List<Img> images) {
    inflater = LayoutInflater.from(context);
    this.images = images;
    this.context = context;

    ImageLoaderUtil.initImageLoader(this.context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createImageViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Works only with holders made by createImageViewHolder, since the cast assumes that type.
    bindImage((GameImageViewHolder) holder, position);
  }

  public GameImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_game_image, parent, false);
    GameImageViewHolder holder = new GameImageViewHolder(view);
    // GameImageViewHolder's constructor does not look up the image, so it is set here; a holder
    // created any other way would have a null image.
    holder.image = (ImageView) view.findViewById(R.id.image);
    return holder;
  }

  public void bindImage(GameImageViewHolder holder, int position) {
    ImageLoader.getInstance().displayImage(images.get(position).getImg(), holder.image,
        displayOptions);
  }

  @Override
  public int getItemCount() {
    return images.size();
  }
}
