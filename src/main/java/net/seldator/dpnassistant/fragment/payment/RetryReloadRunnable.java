/*
 * Runs on the UI thread after the retry delay. It hides the loading bar, shows the result layout,
 * and re-reads out_trade_no and appid from the fragment arguments. It then sends the order-info
 * and app-info requests, as onCreateView does when online.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.view.View;

class RetryReloadRunnable implements Runnable {
    final RetryDelayRunnable delayRunnable;

    RetryReloadRunnable(RetryDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    @Override
    public void run() {
        delayRunnable.clickListener.fragment.loadingBar.setVisibility(View.GONE);
        delayRunnable.clickListener.fragment.resultLayout.setVisibility(View.VISIBLE);
        // Needed because the offline path in onCreateView never set these fields.
        delayRunnable.clickListener.fragment.outTradeNo = delayRunnable.clickListener.fragment.getArguments().getString(
                "out_trade_no");
        delayRunnable.clickListener.fragment.appId = delayRunnable.clickListener.fragment.getArguments().getInt("appid");
        delayRunnable.clickListener.fragment.requestOrderInfo();
        delayRunnable.clickListener.fragment.requestAppInfo();
    }
}
