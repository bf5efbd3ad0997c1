/*
 * Turns network image loading back on when a page has finished, so images load only after the rest
 * of the page; the WebView passed in is the one changed.
 */
package net.seldator.dpnassistant.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Network images are blocked while the page loads (FitWebView) and let through when it has
 * finished.
 */
class FitWebViewClient extends WebViewClient {
    final FitWebView webView;

    FitWebViewClient(FitWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
    }
}
