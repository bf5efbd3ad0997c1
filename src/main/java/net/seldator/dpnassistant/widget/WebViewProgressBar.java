package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The thin bar FitWebView shows along its top while a page loads (0 to 100).
 */
public class WebViewProgressBar extends ProgressBar {

    public WebViewProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
