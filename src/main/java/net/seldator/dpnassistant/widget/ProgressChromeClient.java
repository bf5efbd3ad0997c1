package net.seldator.dpnassistant.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress in FitWebView's bar and hides the bar shortly after the page is done.
 */
class ProgressChromeClient extends WebChromeClient {
    final FitWebView webView;

    ProgressChromeClient(FitWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            webView.handler.postDelayed(webView.hideProgressTask, 300);
        } else {
            webView.progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
