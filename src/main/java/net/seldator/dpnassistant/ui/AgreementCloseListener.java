/*
 * Closes the agreement screen when its close button is tapped, by finishing the AgreementActivity
 * it was built with.
 */
package net.seldator.dpnassistant.ui;

import android.view.View;

/**
 * 协议关闭按钮的点击监听器
 */
class AgreementCloseListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementCloseListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
