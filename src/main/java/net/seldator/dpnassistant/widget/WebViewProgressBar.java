/*
 * ProgressBar subclass whose only constructor applies the platform's horizontal style, so the bar
 * is drawn flat and thin.
 */
package net.seldator.dpnassistant.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网页加载进度条: a thin horizontal bar, 0 to 100.
 */
public class WebViewProgressBar extends ProgressBar {

    public WebViewProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }
}
