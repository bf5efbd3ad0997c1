/*
 * Binds OrderlistEntity records to order rows: thumbnail, status badge, price, payment method with
 * icon, title, class name and a trimmed timestamp. Each bind works in steps on one recycled
 * OrderHolder: the image first, then the status branch, then the payment-type branch, which can
 * overwrite the price text the status branch wrote, then the plain text fields. Since views are
 * recycled, a view that a branch skips keeps the value from the order it last showed.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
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
import net.seldator.dpnassistant.bean.OrderlistEntity;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

/**
 * 订单页面列表
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderlistEntity> orders; // 数据源
    /**
     * Disk cache on and memory cache off; RGB_565 and whole-number subsampling keep bitmap memory
     * down.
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

    public OrderAdapter(Context context, List<OrderlistEntity> orders) {
        this.context = context;
        // Held by reference with no setter; every bind reads this list.
        this.orders = orders;
        ImageLoaderUtil.initImageLoader(this.context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;

        // Only a new row is inflated and searched for its nine views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.view_order_pay_successed_item, null);

            // 创建应用的ViewHolder对象
            holder = new OrderHolder();

            // 实例化控件
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.rounded_image);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.payTypeView = (TextView) convertView.findViewById(R.id.tv_paytype);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_order_title);
            holder.classView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_order_type);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.payIcon = (ImageView) convertView.findViewById(R.id.im_pay);

            // 把ViewHolder对象保存在convertView中
            convertView.setTag(holder);

        } else {

            // 从convertView中获取ViewHolder对象
            holder = (OrderHolder) convertView.getTag();
        }

        // 加载图片
        String imageUrl = orders.get(position).getImages();
        // An empty URL cancels any pending load on the recycled view so it cannot overwrite the
        // placeholder.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, holder.thumbnail, imageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.no_pic_rectangle);
        }
        // “支付成功”的显示界面
        if (orders.get(position).getStatus() != null) {
            // A paid order shows its status as-is, a price such as "消费 ¥12" for a price of 12, and
            // makes the payment text and icon visible. A null status or one matching neither value
            // leaves the badge, price and payment visibility as the recycled view had them.
            if (orders.get(position).getStatus().equals("支付成功")) {
                holder.statusView.setText(orders.get(position).getStatus());
                holder.statusView.setBackgroundResource(R.drawable.btn_order_paysuccess_selector);
                holder.priceView.setText("消费 ¥" + orders.get(position).getPrice());
                holder.payTypeView.setVisibility(View.VISIBLE);
                holder.payIcon.setVisibility(View.VISIBLE);
            } else if (orders.get(position).getStatus().equals("等待付款")) {
                holder.statusView.setText("交易取消");
                holder.statusView.setBackgroundResource(R.drawable.btn_order_cancel_selector);
                String originString = "消费 ¥" + orders.get(position).getPrice();
                Spannable spannable = new SpannableString(originString);
                // The span runs from 0 to the full length, so every character including the ¥ sign
                // is struck.
                spannable.setSpan(
                        new StrikethroughSpan(),
                        0,
                        originString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannable);
                holder.payTypeView.setVisibility(View.GONE);
                holder.payIcon.setVisibility(View.GONE);
            }
        }
        // Runs after the status branch, so the coupon case below clears the price text set there.
        // Each case needs a non-null status; a null status or an unknown type empties the payment
        // text and removes its icon.
        if (orders.get(position).getStatus() != null && "支付宝"
                .equals(orders.get(position).getType())) {
            // The type name is shown with two leading spaces, e.g. "  支付宝".
            holder.payTypeView.setText("  " + orders.get(position).getType());
            holder.payIcon.setImageResource(R.drawable.im_pay_ali);
        } else if (orders.get(position).getStatus() != null && "微信"
                .equals(orders.get(position).getType())) {
            holder.payTypeView.setText("  " + orders.get(position).getType());
            holder.payIcon.setImageResource(R.drawable.im_pay_wc);
        } else if (orders.get(position).getStatus() != null && "优惠券"
                .equals(orders.get(position).getType())) {
            holder.payTypeView.setText("  " + orders.get(position).getType());
            holder.payIcon.setImageResource(R.drawable.im_order_coupon);
            // A coupon order shows no price, even after the status branch wrote one.
            holder.priceView.setText("");
        } else {
            holder.payTypeView.setText("");
            holder.payIcon.setImageDrawable(null);
        }
        holder.titleView.setText(orders.get(position).getTitle());
        holder.classView.setText(orders.get(position).getClassname()); // 游戏类型
        // Keeps characters 5 through 18 of addtime, dropping the first five and anything past the
        // nineteenth; addtime must be non-null and at least 19 characters long or substring
        // throws.
        String time = orders.get(position).getAddtime().substring(5, 19);
        holder.timeView.setText(time);

        return convertView;
    }
}
