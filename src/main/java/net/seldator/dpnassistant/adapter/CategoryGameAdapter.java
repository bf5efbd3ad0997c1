/*
 * Fills grid cells of view_home_gridview_item with RecommendEntity data: title, game type,
 * thumbnail and star rating. getView inflates a cell and stores its child views in a
 * RecommendHolder tag only the first time, then reuses both for recycled cells. Every thumbnail
 * goes through the shared image loader with one options object for all rows.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

/**
 * 推荐列表
 */
public class CategoryGameAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and to set up the image loader.
     */
    private Context context;
    private List<RecommendEntity> items; // 数据源
    /**
     * Shared by every row. RGB_565 uses 2 bytes per pixel and has no alpha, so a 400x300 thumbnail
     * takes 240,000 bytes instead of 480,000 with ARGB_8888. IN_SAMPLE_INT decodes at an
     * integer-reduced size. Only the disk cache is on.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_pic_rectangle) // 解码错误时候显示的图片
            .showImageOnLoading(R.drawable.no_pic_rectangle) // 加载时候显示的图片
            .showImageForEmptyUri(R.drawable.no_pic_rectangle) // 空的URI显示的图片
            .cacheInMemory(false) // 不启用内存缓存
            .cacheOnDisk(true) // 启用外存缓存
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * context and items are stored exactly as given, and neither is checked for null.
     */
    public CategoryGameAdapter(Context context, List<RecommendEntity> items) {
        this.context = context;
        this.items = items;
        // getView calls ImageLoader.getInstance(), so the loader is set up here before any row is
        // bound.
        ImageLoaderUtil.initImageLoader(this.context);
    }

    @Override
    public int getCount() {
        // items must not be null. The list is held by reference, so the caller's changes appear
        // after notifyDataSetChanged().
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder;

        // A null convertView means there is no view to recycle, so a new cell and holder are
        // built; otherwise the holder stored as the tag is reused.
        if (convertView == null) {

            // Inflating with a null parent means the layout params of the XML root are not
            // resolved against the grid.
            convertView = View.inflate(context, R.layout.view_home_gridview_item, null);

            // 创建应用的ViewHolder对象
            holder = new RecommendHolder();

            // 实例化控件
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.rounded_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

            // 把ViewHolder对象保存在convertView中
            convertView.setTag(holder);

        } else {

            // 从convertView中获取ViewHolder对象
            holder = (RecommendHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled cell still shows the previous row's
        // values.
        holder.titleView.setText(items.get(position).getTitle()); // 设置标题
        holder.typeView.setText(items.get(position).getDatatype()); // 设置游戏类型
        // 设置图片缩略图
        String imageUrl = items.get(position).getImages();
        // For a null or empty URL no load starts and the ImageView is left untouched, so a
        // recycled cell keeps the picture it already had.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, holder.thumbnail, imageOptions);
        }
        // 设置游戏评分
        if (!TextUtils.isEmpty(items.get(position).getScore())) {
            // The score must be a decimal string such as "4.5", or Float.parseFloat throws
            // NumberFormatException. A null or empty score leaves the bar as it is.
            holder.ratingBar.setRating(Float.parseFloat(items.get(position).getScore()));
        }
        return convertView;
    }
}
