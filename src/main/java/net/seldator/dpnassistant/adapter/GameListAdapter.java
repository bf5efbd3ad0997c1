/*
 * Feeds a RecyclerView whose rows are described by a list of type flags: each flag's type picks
 * the row layout (0 for the banner, 5 for a game section) and its list supplies that row's items.
 * Binding the banner builds one indicator dot per item, sets the pager far into its range,
 * attaches listeners and stores the pager and items in fields that BannerHandler reads to advance
 * a page every 5000 ms. Game section rows fill their fixed set of game views from the list and
 * hide any views left over.
 */
package net.seldator.dpnassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.bean.TypeFlagEntity;
import net.seldator.dpnassistant.util.FixedSpeedScroller;
import net.seldator.dpnassistant.util.ImageLoaderUtil;

/**
 * 游戏列表页的适配器，包括顶部的Banner
 */
public class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by bindBanner; BannerHandler reads it to step the page.
     */
    ViewPager bannerPager;
    ImageView[] dots;
    /**
     * Written by BannerHandler from the pager's current item just before it moves one page on.
     */
    int currentPage;
    BannerPagerAdapter bannerAdapter;
    /**
     * BannerHandler scrolls only while this is non-null and holds at least one item.
     */
    List<RecommendEntity> bannerItems;
    /**
     * Replaced by the constructor's list; its size is the row count and each entry's type is the
     * view type.
     */
    private List<TypeFlagEntity> typeFlags = new ArrayList<>();
    /**
     * One loading drawable covers loading, failure and empty URI; RGB_565 stores 2 bytes per pixel
     * instead of 4 for ARGB_8888.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.loading)
            .showImageOnLoading(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.loading)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    /**
     * Message 1 advances the banner and reschedules itself; message 0 cancels a pending 1.
     */
    Handler handler = new BannerHandler(this);
    Context context;
    private LayoutInflater inflater;

    public GameListAdapter(Context context, List<TypeFlagEntity> typeFlags) {
        this.context = context;
        this.typeFlags = typeFlags;
        this.inflater = LayoutInflater.from(context);
        // Done here so the displayImage calls in bindGameSection find the loader ready.
        ImageLoaderUtil.initImageLoader(this.context);
    }

    /**
     * Position 1 gets one heading with the subtitle shown; every other position gets the other
     * heading and hides the subtitle.
     */
    private void bindGameSection(int position, List<RecommendEntity> list, GameGroupViewHolder viewHolder) {
        if (position == 1) {
            viewHolder.titleView.setText("精品游戏");
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setText("最新游戏");
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            int size;
            // Example: 4 views and 3 games give 1, so the last view (index 3) is hidden and size
            // is 3; 4 views and 6 games give -2, so size is 4 and the extra games are not shown.
            int unusedViews = viewHolder.gameViews.size() - list.size();
            if (unusedViews > 0) {
                for (int i = 0; i < unusedViews; i++) {
                    viewHolder.gameViews.get(viewHolder.gameViews.size() - i - 1).setVisibility(View.GONE);
                }
                size = list.size();
            } else {
                size = viewHolder.gameViews.size();
            }
            for (int i = 0; i < size; i++) {
                // Holders are recycled, so a view hidden by an earlier, shorter list is shown
                // again here.
                viewHolder.gameViews.get(i).setVisibility(View.VISIBLE);
                viewHolder.gameViews.get(i).setTitle(list.get(i).getTitle());
                viewHolder.gameViews.get(i).setType(list.get(i).getDatatype());
                viewHolder.gameViews.get(i).setDownload(list.get(i).getPrice());
                // An ispaid of "0" shows the free label; any other value shows the price with a
                // yuan sign.
                if (list.get(i).getIspaid().equals("0")) {
                    viewHolder.gameViews.get(i).setDownload("免费");
                } else {
                    viewHolder.gameViews.get(i).setDownload("¥" + list.get(i).getPrice());
                }
                ImageLoader.getInstance().displayImage(list.get(i).getImages(), viewHolder.gameViews.get(i).getImageView(), displayOptions);
            }
            // Both listeners are created once per bind and shared by every shown game view; what
            // differs per item travels in the tags set below.
            TagClickListener clickListener = new TagClickListener(this);
            NoOpClickListener noOpClickListener=new NoOpClickListener(this);
            for (int i = 0; i < size; i++) {
                viewHolder.gameViews.get(i).setTag(list.get(i).getId());
                viewHolder.gameViews.get(i).setOnClickListener(clickListener);
                viewHolder.gameViews.get(i).getDownload().setTag(list.get(i).toString());
                viewHolder.gameViews.get(i).getDownload().setOnClickListener(noOpClickListener);
            }
        }
    }

    private void bindBanner(List<RecommendEntity> list, BannerViewHolder viewHolder) {
        // A null or empty list leaves the banner as it was and starts no auto-scroll.
        if (list != null && !list.isEmpty()) {
            // 5 dp in pixels, rounded: density 2.0 gives 10.5, cast to 10; density 1.5 gives 8.
            int px = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
            int size = list.size();
            dots = new ImageView[size];
            // Clearing first keeps a rebind from stacking a second set of dots.
            viewHolder.indicatorLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
                layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.log_num_d5);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.selector_gallery_dots);
                viewHolder.indicatorLayout.addView(imageView);
                dots[i] = (ImageView) viewHolder.indicatorLayout.getChildAt(i);
                dots[i].setEnabled(true);
            }
            // Only the first dot is left disabled, in line with the first item's title set next.
            dots[0].setEnabled(false);
            viewHolder.titleView.setText(list.get(0).getTitle());
            bannerAdapter = new BannerPagerAdapter(list, context);
            viewHolder.viewPager.setAdapter(bannerAdapter);
            // start in the middle of a very large range so the banner can scroll endlessly, aligned to the first item
            viewHolder.viewPager.setCurrentItem((Integer.MAX_VALUE >> 1) - ((Integer.MAX_VALUE >> 1) % size));
            // Cleared before adding so repeated binds do not pile up page change listeners.
            viewHolder.viewPager.clearOnPageChangeListeners();
            viewHolder.viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
            viewHolder.viewPager.setOnSingleDownListener(new BannerPauseListener(this));
            viewHolder.viewPager.setOnSingleTouchListener(new BannerClickListener(this, viewHolder, list));
            new FixedSpeedScroller(context).setViewPagerScroller(viewHolder.viewPager);
            // These fields must be set before the delayed message below fires, because
            // BannerHandler reads them.
            bannerPager = viewHolder.viewPager;
            bannerItems = list;
            // Each bind queues another message, but handling message 1 clears every pending
            // message before sending a single new one, so the cycle settles to one.
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public int getItemCount() {
        return typeFlags.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only types 0 and 5 get a holder in onCreateViewHolder.
        return typeFlags.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new BannerViewHolder(this, inflater.inflate(R.layout.item_banner, parent, false));
                break;
            case 5:
                viewHolder = new GameGroupViewHolder(this, inflater.inflate(R.layout.game_list_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (typeFlags.size() < 1) return;
        // The holder's class chooses the binder; the adapter position goes to bindGameSection,
        // where 1 picks the heading.
        if (holder instanceof BannerViewHolder) {
            bindBanner(typeFlags.get(position).getList(), (BannerViewHolder) holder);
        } else if (holder instanceof GameGroupViewHolder) {
            bindGameSection(position, typeFlags.get(position).getList(), (GameGroupViewHolder) holder);
        }
    }
}
