/*
 * Closes the FAQ screen when its close button is tapped, by finishing the FAQActivity it was built
 * with.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 常见问题关闭按钮的监听器
 */
class FaqCloseListener implements View.OnClickListener {
    final FAQActivity activity;

    FaqCloseListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
