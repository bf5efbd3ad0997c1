/*
 * Shows the community forum in a full-screen web view, with a back image that closes the screen
 * through a separate listener. The back key first steps back through the page history and closes
 * the activity only once there is none. The web cache is cleared on destroy, and the statistics
 * service is told of pause and resume.
 */
package net.seldator.dpnassistant.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.widget.FitWebView;

public class CommunityActivity extends AppCompatActivity{
	private FitWebView webView;

	private void loadPage() {
		webView.loadUrl("http://bbs.forumhost.example");
		// Focus in touch mode lets text fields in the page take keyboard input.
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
	}

	private void initViews() {
		webView = (FitWebView) findViewById(R.id.wv_community);
		ImageView imageView = (ImageView) findViewById(R.id.iv_community_back);
		imageView.setOnClickListener(new CommunityCloseListener(this));
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_community);

		initViews();
		loadPage();
	}

	@Override
	protected void onDestroy() {
		// Passing true also removes cached files on disk, not just those in memory.
		webView.clearCache(true);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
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

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
