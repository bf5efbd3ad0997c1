/*
 * ListView that watches its own scrolling. When scrolling stops with the last row visible, it
 * shows a footer and calls the load-more callback once. The loading flag blocks further calls
 * until loadComplete clears it and hides the footer. The footer counts toward the item total, so
 * reaching it counts as reaching the bottom.
 */
package net.seldator.dpnassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import net.seldator.dpnassistant.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * listView的最后一个可见项的索引
     */
    private int lastVisibleIndex;
    /**
     * listView的footer布局
     */
    private View footerView;
    /**
     * util类加载布局XML文件到View对象
     */
    private LayoutInflater inflater;
    /**
     * 是否正在加载
     */
    private boolean loading;

    /**
     * 监听滑动到底部加载事件以及回调数据
     */
    private PullUpCallback loadMoreListener;

    /**
     * listView的所有项的数量
     */
    private int totalItemCount;


    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }


    @SuppressLint("InflateParams")
    private void initFooter(Context context) {
        // 把xml布局实例化成一个view对象
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.vlayout_listviewfooter,
                null, false);
        // 默认隐藏footerview布局
        footerView.setVisibility(View.GONE);
        // 把footerview添加到listview的底部；
        addFooterView(footerView);
        // The list listens to itself; another setOnScrollListener call would replace this listener
        // and stop load-more from firing.
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 计算最后可见item的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        // lastVisibleIndex is one past the last visible position. For example, first item 10 with
        // 6 visible rows gives 16, which equals a total of 16 when the last row is on screen.
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动到底部并停止滚动时加载更多
        if (totalItemCount == lastVisibleIndex
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Both compared fields start at 0, so an idle state reported before any onScroll call
            // would also match.
            Log.v("isLoading", "yes");
            if (!loading) {
                // setLoadMoreListen must be called before the list first reaches its bottom,
                // because the listener below is called without a null check.
                loading = true;
                // 显示底部布局；
                footerView.setVisibility(View.VISIBLE);
                // 加载更多项

                loadMoreListener.onLoadMore();
            }
        }
    }

    public void setLoadMoreListen(PullUpCallback loadMoreListen) {
        loadMoreListener = loadMoreListen;
    }

    /**
     * 加载完成后调用：隐藏底部布局，可以再次加载更多
     */
    public void loadComplete() {
        // The loader must call this after each load; otherwise load-more never fires again.
        loading = false;
        footerView.setVisibility(View.GONE);
    }
}
