/*
 * Binds RecommendEntity records to ranked rows and opens a detail dialog when a row's price is
 * tapped. getView puts a ShowDialogListener on the price view; its click calls showDialog, which
 * builds a new AlertDialog, stores it in the package-visible dialog field and wires the dialog's
 * OK button to a DismissDialogListener that dismisses whatever that field holds. Images load
 * through the shared ImageLoader with memory and disk caching both on.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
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
public class RecommendDialogAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendEntity> items; // 数据源
    /**
     * Both caches on, so scrolling back to a row can take its image from memory without reading
     * storage.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.no_pic_rectangle) // 解码错误时候显示的图片
            .showImageOnLoading(R.drawable.no_pic_rectangle) // 加载时候显示的图片
            .showImageForEmptyUri(R.drawable.no_pic_rectangle) // 空的URI显示的图片
            .cacheInMemory(true) // 启用内存缓存
            .cacheOnDisk(true) // 启用外存缓存
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build(); // 创建配置过得DisplayImageOption对象
    /**
     * Replaced on each showDialog call; DismissDialogListener reads it when OK is clicked, so it
     * closes the latest dialog.
     */
    AlertDialog dialog;

    public RecommendDialogAdapter(Context context, List<RecommendEntity> items) {
        this.context = context;
        this.items = items;
        ImageLoaderUtil.initImageLoader(this.context);
    }

    // 显示详情对话框
    final void showDialog() {
        // A new dialog is built every time; the layout goes onto its window after show(), and the
        // OK button is found in that window, so the lookup must come after setContentView.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_detail);
        dialog.getWindow().findViewById(R.id.dialog_detail_ok).setOnClickListener(new DismissDialogListener(this));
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
        RecommendDialogHolder holder;

        if (convertView == null) {

            holder = new RecommendDialogHolder(this);

            // 设置View
            convertView = View.inflate(context, R.layout.view_home_rank_detail_item, null);

            // 实例化控件
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.rounded_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

            convertView.setTag(holder);

        } else {
            holder = (RecommendDialogHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());

        // A new listener is attached on every bind, replacing the one from the row's previous use;
        // the click passes no row, so every row opens the same dialog layout.
        holder.priceView.setOnClickListener(new ShowDialogListener(this));
        holder.titleView.setText(items.get(position).getTitle()); // 设置标题
        holder.typeView.setText(items.get(position).getDatatype()); // 设置游戏类型
        // A null price or the exact string "0.0" shows "免费"; other zero forms such as "0" are
        // shown as they are.
        if (items.get(position).getPrice() == null || items.get(position)
                .getPrice()
                .equals("0.0")) {
            holder.priceView.setText("免费");
        } else {
            holder.priceView.setText(items.get(position).getPrice());
        }
        // Ranks 1 to 9 get two trailing spaces, e.g. position 0 shows "1  "; from position 9 the
        // rank reads "10" and up with no padding.
        if ((1 + position) <= 9) {
            holder.rankView.setText((1 + position) + "  "); // 其他游戏排行
        } else if ((1 + position) > 9) {
            holder.rankView.setText("" + (1 + position));
        }
        // 设置游戏评分
        if (!TextUtils.isEmpty(items.get(position).getScore())) {
            // The score must parse as a float, or NumberFormatException is thrown. An empty score
            // empties the bar.
            holder.ratingBar.setRating(Float.parseFloat(items.get(position).getScore()));
        } else {
            // Reset so a recycled row does not keep the previous item's stars.
            holder.ratingBar.setRating(0);
        }
        // 添加图片
        String imageUrl = items.get(position).getImages();
        // An empty URL shows the placeholder directly; a non-empty one goes to the loader as its
        // URI.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, holder.thumbnail, imageOptions);
        } else {
            holder.thumbnail.setImageResource(R.drawable.no_pic_rectangle);
        }
        return convertView;
    }
}
