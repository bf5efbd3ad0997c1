/*
 * WebView that adds its own progress bar as a hidden child and configures itself during
 * construction. It turns on JavaScript, DOM storage and file access, enables zoom with hidden
 * on-screen controls, blocks network images, and installs web view and chrome clients that receive
 * this view.
 */
package net.seldator.dpnassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FitWebView extends WebView {
    WebViewProgressBar progressBar;
    Handler handler;
    boolean ready;
    Runnable hideProgressTask;
    private WebView self;

    public FitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        hideProgressTask = new HideProgressTask(this);
        // The bar spans the full width at its natural height and starts hidden (GONE).
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        this.addView(progressBar);
        // Created on the constructing thread, so Runnables posted to it run on that thread's
        // looper.
        handler = new Handler();
        self = this;
        configureSettings();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Sets the encoding used for pages that declare none.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // While this is set, remote images do not load until the setting is turned off again.
        webSettings.setBlockNetworkImage(true);
        webSettings.setDisplayZoomControls(false);
        setWebViewClient(new FitWebViewClient(this));
        setWebChromeClient(new ProgressChromeClient(this));
    }


}
