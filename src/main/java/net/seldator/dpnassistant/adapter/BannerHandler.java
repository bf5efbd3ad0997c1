package net.seldator.dpnassistant.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls the banner automatically every five seconds.
 */
class BannerHandler extends Handler {
    final GameListAdapter mAdapter;

    BannerHandler(GameListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Advances one page and queues the next step. Clearing pending messages first leaves
            // only one timer running.
            case 1:
                // move the banner to the next page and schedule the next step
                if (mAdapter.bannerItems != null && mAdapter.bannerItems.size() >= 1) {
                    // bannerPager is assigned before bannerItems in bindBanner, so it is set once
                    // this check passes.
                    mAdapter.currentPage = mAdapter.bannerPager.getCurrentItem();
                    mAdapter.bannerPager.setCurrentItem(mAdapter.currentPage + 1);
                    mAdapter.handler.removeCallbacksAndMessages(null);
                    mAdapter.handler.sendEmptyMessageDelayed(1, 5000);
                }
                break;
            // Pauses auto-scroll. It resumes only when message 1 is sent again.
            case 0:
                // stop the pending auto scroll
                if (mAdapter.handler.hasMessages(1))
                    mAdapter.handler.removeMessages(1);
                break;
        }
    }
}
