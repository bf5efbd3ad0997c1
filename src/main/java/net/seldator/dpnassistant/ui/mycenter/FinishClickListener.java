/*
 * Click handler that finishes the About Us activity it was built with, closing that page.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.view.View;

/**
 * 直接关闭页面的监听器
 */
class FinishClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    FinishClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
