/*
 * Watches page loading in the agreement WebView and hides the activity's loading indicator once
 * the page has fully rendered.
 */
package net.seldator.dpnassistant.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web渲染进度监听器
 */
class AgreementWebChromeClient extends WebChromeClient {
    final AgreementActivity activity;

    AgreementWebChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the final value 100 hides the indicator; intermediate values such as 40 or 99 leave
        // it showing.
        if (newProgress == 100) {
            activity.hideLoading();
        }
    }
}
