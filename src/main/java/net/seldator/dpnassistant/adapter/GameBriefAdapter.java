/*
 * Binds GameBriefEntity records to rows showing a remote image, title, type, a star rating and a
 * total in parentheses. Rows are recycled through a GameBriefHolder kept in each view's tag. An
 * item with no image cancels any pending load on the recycled view before showing the placeholder,
 * and a missing score resets the stars.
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
import net.seldator.dpnassistant.bean.GameBriefEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;
import net.seldator.dpnassistant.util.InputValidator;

/**
 * 应用详细页面:推荐
 */
public class GameBriefAdapter extends BaseAdapter {

    private Context context;
    private List<GameBriefEntity> items; // 数据源
    /**
     * Disk cache on and memory cache off, so a reshown image is read back from storage instead of
     * being downloaded again; RGB_565 halves bitmap memory against ARGB_8888.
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

    public GameBriefAdapter(Context context, List<GameBriefEntity> items) {
        this.context = context;
        // Held by reference with no setter, so every bind reads the list the caller passed in.
        this.items = items;
        ImageLoaderUtil.initImageLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameBriefHolder holder;

        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.view_detail_recommend_listview_item, null);

            // 创建应用的ViewHolder对象
            holder = new GameBriefHolder();

            // 实例化控件
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_item_type);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_item_score);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_item_price);

            // 把ViewHolder对象保存在convertView中
            convertView.setTag(holder);

        } else {

            // 从convertView中获取ViewHolder对象
            holder = (GameBriefHolder) convertView.getTag();
        }

        GameBriefEntity item = (GameBriefEntity) getItem(position);
        // 加载图片
        if (!TextUtils.isEmpty(item.getImages())) {
            // The image field is passed to the loader unchanged as its URI.
            ImageLoader.getInstance()
                    .displayImage(item.getImages(), holder.thumbnail, imageOptions);
        } else {
            // Cancel first, so a load still running for the item this view showed before cannot
            // later replace the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.no_pic_rectangle);
        }
        holder.titleView.setText(item.getTitle());
        holder.typeView.setText(item.getType()); // 游戏类型
        // 设置游戏评分
        if (!InputValidator.isEmpty(item.getScore())) {
            // A score that is not empty must parse as a float or NumberFormatException is thrown;
            // "3.5" sets a rating of 3.5.
            holder.ratingBar.setRating(Float.parseFloat(item.getScore()));
        } else {
            // Reset so a recycled row does not keep the previous item's stars.
            holder.ratingBar.setRating(0);
        }
        // The total is wrapped in parentheses, e.g. 120 becomes "(120)", and lands in the view
        // held as priceView.
        holder.priceView.setText("(" + item.getScoretotal() + ")");

        return convertView;
    }
}
