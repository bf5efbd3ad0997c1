/*
 * Shows the service agreement page in a WebView under a toolbar whose navigation icon closes the
 * screen through a separate listener. initViews runs from onCreate after the layout is set; it
 * enables JavaScript, starts loading the page and shows a loading overlay. A custom chrome client
 * is attached after the load starts. hideLoading is public so that other code can remove the
 * overlay, since nothing in this class calls it.
 */
package net.seldator.dpnassistant.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
	private WebView webView;
	private Toolbar toolbar;
	private RelativeLayout loadingLayout;

	@Override
	protected void initViews() {
		toolbar = (Toolbar) findViewById(R.id.tb_agreement);
		// Clears the default title so that only the custom title view inside the toolbar shows
		// text.
		toolbar.setTitle("");
		setupToolbar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_chat_album_back);
		TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
		title.setText(getString(R.string.porotocol_tv));
		toolbar.setNavigationOnClickListener(new AgreementCloseListener(this));
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_agreement_loading);
		((TextView) findViewById(R.id.tv_tips_loading)).setText("");
		webView = (WebView) findViewById(R.id.wv_agreement);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://static.cdnhost.example/protocol.html");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		//设置可以支持缩放
		settings.setBuiltInZoomControls(true);

		settings.setJavaScriptEnabled(true);

		// The overlay stays visible until hideLoading is called.
		showLoading();

		webView.setWebChromeClient(new AgreementWebChromeClient(this));
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		setProgressBarIndeterminateVisibility(true);
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agreement);
		initViews();
	}
}
