/*
 * Closes the community screen when its close button is tapped, by finishing the CommunityActivity
 * it was built with.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 社区关闭按钮的点击监听器
 */
class CommunityCloseListener implements View.OnClickListener {
    final CommunityActivity activity;

    CommunityCloseListener(CommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
