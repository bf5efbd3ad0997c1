/*
 * Wraps any adapter set on the list so that a footer row always follows its rows, and watches
 * scrolling. When the user scrolls down and the last visible position is the last row (the
 * footer), it sets the loading flag, shows a loading text and calls the listener once. The caller
 * then ends the load with loadMoreComplete or loadMoreEnd, which clear the flag and set the footer
 * text. loadMoreFailed changes only the text, and setIsLoadingData lets the caller set the flag
 * directly.
 */
package net.seldator.dpnassistant.widget.haorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView that asks its RefreshListener for more rows when the user scrolls down to its last
 * row, and tells the state of that load in a footer row.
 */
public class HaoRecyclerView extends RecyclerView {
    /**
     * The footer's view type. Other view types pass through unchanged from the wrapped adapter, so
     * the wrapped adapter must not use this value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private RefreshListener loadMoreListener;
    /**
     * Set while a load is in progress. While it is set, onScrolled does not call the listener
     * again.
     */
    private boolean isLoadingData;
    /**
     * Text for the footer. It is kept here because the footer view may not exist yet when the
     * state changes; onBindViewHolder applies it when the footer is bound.
     */
    private String footerState = "";
    /**
     * The footer view created most recently. It stays null until the footer row is first created.
     */
    private TextView footerView;

    public HaoRecyclerView(Context context) {
        super(context);
    }

    public HaoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(RefreshListener listener) {
        loadMoreListener = listener;
    }

    public void setIsLoadingData(boolean loading) {
        isLoadingData = loading;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFooter("");
    }

    public void loadMoreEnd() {
        isLoadingData = false;
        setFooter("没有更多了");
    }

    public void showNoMoreData() {
        loadMoreEnd();
    }

    public void loadMoreFailed() {
        setFooter("加载失败，上拉重试");
    }

    private void setFooter(String state) {
        footerState = state;
        if (footerView != null) {
            footerView.setText(state);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the FooterAdapter rather than the
        // adapter that was passed in.
        super.setAdapter(new FooterAdapter(adapter));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        // The item count includes the footer. With 10 rows it fires when position 10 becomes the
        // last visible one while scrolling down (dy > 0). Only a LinearLayoutManager or a subclass
        // of it is checked.
        if (dy > 0 && loadMoreListener != null && !isLoadingData
                && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            isLoadingData = true;
            setFooter("正在加载...");
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * The given adapter's rows followed by the footer row.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Only onChanged is relayed, and it becomes notifyDataSetChanged on the wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, even when the inner adapter is empty.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at position inner.getItemCount(). For example, with 5 rows it is at
            // position 5.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // Stored so that setFooter can change the text directly while the footer is on screen.
            footerView = new TextView(parent.getContext());
            footerView.setGravity(Gravity.CENTER);
            footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(footerView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions before the footer go to the inner adapter. The footer shows the saved
            // footerState.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            } else {
                ((TextView) holder.itemView).setText(footerState);
            }
        }
    }
}
