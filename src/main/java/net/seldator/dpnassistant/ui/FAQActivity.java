/*
 * Shows the FAQ thread in a web view with a titled toolbar whose right image closes the screen
 * through a separate listener. As in the community screen, the back key walks back through the
 * page history before closing, and destroy clears the web cache, including disk files.
 */
package net.seldator.dpnassistant.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.FitWebView;

public class FAQActivity extends AppCompatActivity {
	private FitWebView webView;

	private void loadFaqPage() {
		webView.loadUrl("http://bbs.forumhost.example/read.php?tid=4720&fid=20");
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
	}

	private void initViews() {
		webView = (FitWebView) findViewById(R.id.wv_faq);
		TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
		title.setText("常见问题");
		// The right image is made visible here and serves as the close button.
		ImageView imageView = (ImageView) findViewById(R.id.iv_toolbar_right);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new FaqCloseListener(this));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_faq);
		initViews();
		loadFaqPage();
	}

	@Override
	protected void onDestroy() {
		webView.clearCache(true);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Keys other than back fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
