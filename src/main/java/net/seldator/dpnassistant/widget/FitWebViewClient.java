package net.seldator.dpnassistant.widget;

import android.webkit.WebViewClient;

/**
 * FitWebView's client: links open inside the view instead of the browser.
 */
class FitWebViewClient extends WebViewClient {
    final FitWebView webView;

    FitWebViewClient(FitWebView webView) {
        this.webView = webView;
    }
}
