/*
 * Runnable posted by ProgressChromeClient that hides FitWebView's progress bar; it changes only
 * its visibility.
 */
package net.seldator.dpnassistant.widget;

import android.view.View;

/**
 * Hides the progress bar once the page has loaded.
 */
class HideProgressTask implements Runnable {
    final FitWebView webView;

    HideProgressTask(FitWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.progressBar.setVisibility(View.GONE);
    }
}
