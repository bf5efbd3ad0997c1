/*
 * Binds InfoEntity records to grid cells that show a square thumbnail from a local file path and
 * the record's name. Cells are recycled through a DownloadGridHolder kept in each view's tag. The
 * list is held by reference, and setItems swaps it without a redraw, so the caller has to notify
 * the adapter after calling it.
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
import net.seldator.dpnassistant.database.entity.InfoEntity;

public class DownloadGridAdapter extends BaseAdapter {

    // 上下文环境
    private Context context;

    // 需要显示的数据源
    private List<InfoEntity> items;

    /**
     * No memory or disk cache, so each bind decodes the file again; RGB_565 and whole-number
     * subsampling keep bitmap memory down, and the square placeholder covers loading, failure and
     * an empty URI.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_pic_square) // 解码错误时候显示的图片
            .showImageOnLoading(R.drawable.no_pic_square) // 加载时候显示的图片
            .showImageForEmptyUri(R.drawable.no_pic_square) // 空的URI显示的图片
            .cacheInMemory(false) // 不启用内存缓存
            .cacheOnDisk(false) // 不启用外存缓存
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build(); // 创建配置过得DisplayImageOption对象

    public DownloadGridAdapter(Context context, List<InfoEntity> list) {

        // 初始化变量
        this.context = context;
        // Held by reference; changes to the caller's list show up here.
        this.items = list;

        // 初始化UniversalImageLoader
        net.seldator.dpnassistant.util.ImageLoaderUtil.initImageLoader(context);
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
        DownloadGridHolder holder;

        // Inflation and the two view lookups run only for a new cell; a recycled cell reuses the
        // holder from its tag.
        if (convertView == null) {

            // 生成当前列表项目的View对象
            convertView = View.inflate(context, R.layout.view_manager_download_gridview_item, null);

            // 创建应用的ViewHolder对象
            holder = new DownloadGridHolder();

            // 实例化控件
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.square_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_grid_title);

            // 把ViewHolder对象保存在convertView中
            convertView.setTag(holder);

        } else {

            // 从convertView中获取ViewHolder对象
            holder = (DownloadGridHolder) convertView.getTag();
        }

        // 设置列表项目的当前显示数据
        InfoEntity item = (InfoEntity) getItem(position);
        // Set just before the check below, so that check passes whenever the path test does.
        holder.thumbnail.setTag("imageUrl");

        // 设置默认图片
        holder.thumbnail.setImageResource(R.drawable.no_pic_square);

        // 设置图片缩略图
        String imageUrl = item.getImagePath();
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("failed")) {
            if (holder.thumbnail.getTag() != null && holder.thumbnail.getTag().equals("imageUrl")) {
                ImageLoader.getInstance().displayImage("file://" + imageUrl, holder.thumbnail, imageOptions);
            }
        }

        holder.titleView.setText(item.getName()); // 设置标题

        return convertView;
    }
}
