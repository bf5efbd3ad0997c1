/*
 * ListView with a footer that holds a progress bar and text. Negative top padding hides the
 * footer, and it is revealed when scrolling settles at the last row. Revealing it sets loading and
 * calls the pull-up callback. resetFooter hides it again, and showNoMoreData stops the spinner and
 * shows the end text. The purchase history screen drives it through those two methods and
 * footerText.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.seldator.dpnassistant.R;

public class MyPullUpListview extends ListView implements AbsListView.OnScrollListener {



    private Context context;
    private PullUpCallback callback;

    private View footerView = null;
    private int totalItemCount;
    private int firstVisibleItem;
    private boolean loading = false;
    private int footerHeight;

    /**
     * The footer text of this list.
     */
    public TextView footerText;
    private ProgressBar footerProgress;

    public MyPullUpListview(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyPullUpListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        this.setOnScrollListener(this);
        initFooter();
    }

    public void initFooter() {

        if (null == footerView) {
            footerView = LayoutInflater.from(context).inflate(
                    R.layout.vlayout_listfooter, null);
        }

        footerText = (TextView) footerView.findViewById(R.id.footerText1);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.footerProgress);
        // Measuring with unspecified specs (0) gives the footer's natural height, which is used as
        // the hide offset.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        // A top padding of minus its height pulls the content up out of the row, so the footer
        // takes no visible space.
        footerView.setPadding(0, -footerHeight, 0, 0); // 刚开始隐藏起来

        addFooterView(footerView);

    }

    public void resetFooter() {

        // Acts only while a load is in progress. After showNoMoreData clears loading, this does
        // nothing, so the end text stays visible.
        if (loading) {
            /* 重置footer */
            loading = false;
            footerView.setPadding(0, -footerHeight, 0, 0);

        }
    }

    public void showNoMoreData() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("没有可以加载的了");

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Skipped while the finger is still dragging; the check runs once the list is flinging or
        // idle.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            return;
        }
        int currentVisibleLastIndex = getLastVisiblePosition();
        int totalItemCount = getCount();
        // getCount includes the footer, so the last index is the footer row: 20 orders plus the
        // footer give a count of 21 and a last index of 20.
        if (currentVisibleLastIndex == totalItemCount - 1 && !loading) {
            footerView.setPadding(0, 0, 0, 0);
            // Scrolls so the newly revealed footer is in view.
            this.setSelection(this.getCount() - 1);
            loading = true;
            // setMyPullUpListViewCallBack must be called before the list can reach its end,
            // because the callback is called without a null check.
            callback.onLoadMore();
        }
    }

    public void setMyPullUpListViewCallBack(PullUpCallback pullUpListViewCallBack) {
        this.callback = pullUpListViewCallBack;
    }
}
