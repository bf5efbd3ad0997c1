/*
 * Each progress report shows the bar and sets its value; at 100 the handler shared with FitWebView
 * runs hideProgressTask after 300 ms, so the full bar stays briefly visible before it goes.
 */
package net.seldator.dpnassistant.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the progress bar and hides it shortly after 100.
 */
class ProgressChromeClient extends WebChromeClient {
    final FitWebView webView;

    ProgressChromeClient(FitWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webView.progressBar.setVisibility(View.VISIBLE);
        webView.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            webView.handler.postDelayed(webView.hideProgressTask, 300);
        }
        super.onProgressChanged(view, newProgress);
    }
}
