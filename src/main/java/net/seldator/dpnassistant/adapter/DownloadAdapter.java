/*
 * Binds a list of InfoEntity records to rows that show a thumbnail read from a local file path and
 * the record's name. Rows are recycled through a DownloadHolder kept in each view's tag, so view
 * lookups happen only when a row is first inflated. The list is held by reference; setItems swaps
 * it without a redraw, so the caller has to notify the adapter afterwards.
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
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

public class DownloadAdapter extends BaseAdapter {

    // 上下文环境
    private Context context;

    // DownloadItem列表:
    private List<InfoEntity> items;

    /**
     * Both caches are off, so every bind decodes the file again; RGB_565 uses two bytes per pixel
     * and IN_SAMPLE_INT shrinks the bitmap by a whole-number factor. The rectangle placeholder
     * covers loading, failure and an empty URI.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_pic_rectangle) // 解码错误时候显示的图片
            .showImageOnLoading(R.drawable.no_pic_rectangle) // 加载时候显示的图片
            .showImageForEmptyUri(R.drawable.no_pic_rectangle) // 空的URI显示的图片
            .cacheInMemory(false) // 不启用内存缓存
            .cacheOnDisk(false) // 不启用外存缓存
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build(); // 创建配置过得DisplayImageOption对象


    public DownloadAdapter(Context context, List<InfoEntity> list) {

        // 初始化变量
        this.context = context;
        // Held by reference, so later changes to the caller's list show up here.
        this.items = list;

        // 初始化UniversalImageLoader
        ImageLoaderUtil.initImageLoader(context);
    }

    /**
     * @param items 设置列表
     */
    public void setItems(List<InfoEntity> items) {
        this.items = items;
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

    /**
     * @param position    位置
     * @param convertView 因为列表项目过多, 需要重复利用已经构建好的列表项目View对象
     * @param parent      实际上也不需要指定
     * @return 返回更新过或者新建的列表项目View对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 获得该列表项目的当前数据源: 对应于布局
        DownloadHolder holder;

        // Only a new row pays for inflation and findViewById; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {

            // 生成当前列表项目的View对象
            convertView = View.inflate(context, R.layout.view_manager_download_listview_item, null);

            // 创建应用的ViewHolder对象
            holder = new DownloadHolder();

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
            holder = (DownloadHolder) convertView.getTag();
        }

        // 设置列表项目的当前显示数据
        InfoEntity item = (InfoEntity) getItem(position);

        // The tag is set just before the check below, so that check passes whenever the path test
        // does.
        holder.thumbnail.setTag("imageUrl");
        // 设置默认图片
        holder.thumbnail.setImageResource(R.drawable.no_pic_rectangle);

        // 设置图片缩略图
        String imageUrl = item.getImagePath();
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("failed")) {
            if (holder.thumbnail.getTag() != null && holder.thumbnail.getTag().equals("imageUrl")) {
                ImageLoader.getInstance().displayImage("file://" + imageUrl, holder.thumbnail, imageOptions);
            }
        }
        // Only the thumbnail and title are bound; the type, rating and price views found above
        // keep what the layout gives them.
        holder.titleView.setText(item.getName()); // 设置标题

        return convertView;
    }
}
