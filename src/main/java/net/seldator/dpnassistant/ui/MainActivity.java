/*
 * Runs the app's main tabbed screen. onCreate builds one tab per MainTab value, shows the version,
 * runs the update check, restores the saved session from "registerInfo", requests the start
 * background under tag 186 and asks for storage permission. Server replies come back through
 * handleResult, keyed by request tag. An update is either mandatory (showAlertList, which cannot
 * be closed) or optional (showUpdateDialog); both lead to an APK download and to installApk, whose
 * request code 100 is watched in onActivityResult. A connectivity receiver lives from onResume to
 * onPause, and a successful tag-159 reply also drops it.
 */
package net.seldator.dpnassistant.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.ActivityStack;
import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.StringArrayAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.StartBackgroundInfo;
import net.seldator.dpnassistant.dialog.Action;
import net.seldator.dpnassistant.common.AppConstants;
import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.DownloadUtil;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.StorageUtils;
import net.seldator.dpnassistant.widget.MyFragmentTabHost;

public class MainActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener, View.OnTouchListener {
	private String userId;
	private String sessionId;
	SharedPreferences payPrefs;

	/**
	 * Static, so all instances share it; each onCreate reassigns it before restoreLoginInfo or
	 * handleResult reads it.
	 */
	private static SharedPreferences registerPrefs;
	private String versionText;

	View notLoggedInView;
	View loggedInView;
	View loginButton;

	/**
	 * 标签栏管理者
	 */
	MyFragmentTabHost tabHost;

	private String appId;
	/**
	 * Registered again on every onResume and set to null whenever it is unregistered, so onPause
	 * and handleResult never unregister it twice.
	 */
	MainReceiver networkReceiver;
	/**
	 * Milliseconds of the last back press. It stays 0 until the first press, so that press always
	 * shows the exit toast.
	 */
	private long lastBackPressTime;

	@Override
	protected void initViews() {
	}

	/**
	 * 读取得到版本信息
	 */
	private void showVersionText() {
		StringBuilder versionBuilder = new StringBuilder();
		// Joins version name and code with a dot: name "1.2" and code 15 give "1.2.15", which then
		// gets the version_prefix string in front.
		versionBuilder.append(AppInfoUtils.getVersionName(this)).append(".").append(AppInfoUtils.getVersionCode(this));
		versionText = versionBuilder.toString();
		TextView versionCodeText = (TextView) findViewById(R.id.version_code);
		String versionPrefix = getResources().getString(R.string.version_prefix);
		versionCodeText.setText(versionPrefix + versionText);
	}

	/**
	 * 初始标签栏
	 */
	public void initTabHost() {
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
		// setShowDividers exists from API 11 on, hence the check; the value 0 shows no dividers.
		if (Build.VERSION.SDK_INT > 10) {
			tabHost.getTabWidget().setShowDividers(0);
		}
		initTabs();
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
	}

	private void initTabs() {
		MainTab[] tabs = MainTab.values();// 获取所有tab
		final int size = tabs.length; // tab长度
		// Tabs follow MainTab declaration order. Each spec's tag is the localized title, which
		// getCurrentFragment later uses to find the fragment.
		for (int i = 0; i < size; i++) { // 遍历tab
			MainTab mainTab = tabs[i];
			TabHost.TabSpec tab = tabHost.newTabSpec(getString(mainTab.getTitleRes())); // 创建tab
			View indicator = View.inflate(this, R.layout.tab_indicator, null); // 获取view
			final TextView title = (TextView) indicator.findViewById(R.id.tab_title);
			ImageView icon = (ImageView) indicator.findViewById(R.id.icon);
			ImageView ftipIcon = (ImageView) indicator.findViewById(R.id.ftip);
			// The red dot appears only on the third tab (index 2), and only if a new version was
			// flagged before this screen was built.
			if (DpnApplication.newVersionAvailable && i == 2) {
				//设置新版本可用红点提示
				ftipIcon.setVisibility(View.VISIBLE);
			}
			icon.setImageDrawable(getResources().getDrawable(mainTab.getIconRes()));
			title.setText(getString(mainTab.getTitleRes()));
			tab.setIndicator(indicator);
			tab.setContent(new MainTabContentFactory(this));
			Class<?> clazz = mainTab.getFragmentClass();
			tabHost.addTab(tab, clazz, null);
		}
	}

	@Override
	protected void handleResult(int requestTag, Object object, boolean success, int retStatus, Object objs, Object dialog) {
		ResHeadAndBody result = (ResHeadAndBody) object;
		// Only status 200 is handled; every other reply is dropped without notice.
		if (object != null) {
			if (result.getHeader().getRetStatus() == 200) {
				if (requestTag == 159) {
					if (result.getHeader().getRetStatus() == 200) {
						// A successful tag-159 reply clears every pay preference with a
						// synchronous commit and unregisters the connectivity receiver.
						payPrefs.edit().clear().commit();
						if (networkReceiver != null) {
							unregisterReceiver(networkReceiver);
							networkReceiver = null;
						}
					}
				}
				if (requestTag == 186) {
					// For tag 186, a non-null image URL starts a background download, and a
					// non-empty skip URL is stored under "skipUrl" in "registerInfo".
					if (result.getBody() != null) {
						StartBackgroundInfo mInfo = (StartBackgroundInfo) result.getBody();
						String picUrl = mInfo.getImage();
						if (picUrl != null) {
							loadSplashImage(picUrl);
						}
						String skipUrl = mInfo.getUrl();
						if (skipUrl != null && !skipUrl.isEmpty()) {
							registerPrefs.edit().putString("skipUrl", skipUrl).commit();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		notLoggedInView = findViewById(R.id.not_logged_in_layout);
		loginButton = findViewById(R.id.login_button);
		loggedInView = findViewById(R.id.logged_in_layout);
		// Both files must be open before restoreLoginInfo runs and before any reply reaches
		// handleResult.
		registerPrefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
		payPrefs = getSharedPreferences("payInfo", Context.MODE_PRIVATE);

		initTabHost();

		StatService.onEvent(this, StatKeys.keyEnableNumber, "人均启动次数");
		showVersionText();
		checkUpdate();
		restoreLoginInfo();
		loadStartBackgroundInfo();

		//如果系统版本为6.0及以上,MainActivity显示之后,需要动态获取权限(存储权限)
		requestStoragePermission();
	}

	/**
	 * 如果系统版本为6.0及以上,MainActivity显示之后,需要动态获取权限(存储权限)
	 */
	private void requestStoragePermission() {
		// Runtime permissions exist from API 23 on; below that, nothing is requested. The answer
		// comes back in onRequestPermissionsResult under code 125.
		if (Build.VERSION.SDK_INT >= 23) {
			// Android版本号不小于23时使用新方案请求权限
			String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
			//请求写入存储的权限
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(mPermissionList, 125);
			}
		}
	}

	/**
	 * 从后台请求  首页背景/跳转路径
	 */
	private void loadStartBackgroundInfo() {
		HttpManger httpManger = new HttpManger(this, handler, this);
		// Sends no parameters; handleResult receives the body as StartBackgroundInfo.
		httpManger.httpRequest(186, null, false, StartBackgroundInfo.class, false, false, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_button:
				// Request code 1101 makes onActivityResult refresh the logged-in and logged-out
				// panels when the login screen returns.
				startActivityForResult(new Intent(this, LoginActivity.class), 1101);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 删除Activity的存在
		 */
		ActivityStack.getInstance().removeActivity(this);
		ActivationCodeReceiver.release();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouchEvent(event);
		// Only a press on the tab that is already selected counts. If its fragment implements
		// Action, perform runs and the touch is consumed; otherwise the event passes on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.equals(tabHost.getCurrentTabView())) {
				Fragment fragment = getCurrentFragment();
				if (fragment != null && fragment instanceof Action) {
					((Action) fragment).perform();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabWidget tabWidget = tabHost.getTabWidget();
		int count = tabWidget.getTabCount();
		// Marks only the current tab's indicator as selected, so the selected-state drawables
		// apply to it alone.
		for (int i = 0; i < count; i++) {
			View view = tabWidget.getChildAt(i);
			if (i == tabHost.getCurrentTab()) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}

	/**
	 * 加载闪屏界面图片
	 *
	 * @param picUrl 图片地址
	 */
	private void loadSplashImage(String picUrl) {
		// The download runs on a new plain thread so the network work stays off the main thread.
		Runnable task = new PictureDownloadTask(this, picUrl);
		new Thread(task).start();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Code 100 comes from installApk; if the installer returns RESULT_CANCELED, this
			// screen finishes.
			case 100:
				switch (resultCode) {
					case RESULT_CANCELED:
						Log.d("MainActivity", "安装失败!");
						finish();
						break;
				}
				break;
			case 1101:
				// Whatever result the login screen gave, the panels follow isLoggedIn at the
				// moment it returns.
				if (isLoggedIn()) { //已登录
					notLoggedInView.setVisibility(View.GONE);
					loggedInView.setVisibility(View.VISIBLE);
				} else {
					notLoggedInView.setVisibility(View.VISIBLE);
					loggedInView.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The menu key is always swallowed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// Two back presses within 2000 ms exit. If the last press was at 10000 ms, a press at
			// 11500 gives 1500 and finishes, while one at 13000 gives 3000 and only shows the
			// toast. Every press resets the timestamp.
			if (currentTime - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), R.string.toast_to_exit,
						Toast.LENGTH_SHORT).show();
			} else {
				ActivationCodeReceiver.release();
				finish();
			}
			lastBackPressTime = currentTime;
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// A new receiver is built each time because onPause throws the old one away.
		networkReceiver = new MainReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// updateRequired is checked first, so a mandatory update never shows the optional dialog.
		if (DpnApplication.updateRequired) {
			showAlertList(DpnApplication.apkUrl, DpnApplication.featureNotes);
		} else if (DpnApplication.newVersionAvailable) {
			showUpdateDialog(this, DpnApplication.apkUrl, DpnApplication.featureNotes);
		}
	}

	/**
	 * 显示更新对话框  非强制更新
	 *
	 * @param ctx          上下文
	 * @param downloadUrl  下载地址
	 * @param featureNotes 版本特性
	 */
	private void showUpdateDialog(Context ctx, final String downloadUrl, String featureNotes) {
		final Dialog dialog = new Dialog(ctx, R.style.dialog_overlay);
		dialog.setContentView(R.layout.layout_update_dialog);
		// Back and outside touches cannot close it; only the update button or the cancel image
		// can.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		View decor = window.getDecorView();

		ListView changeLogView = (ListView) decor.findViewById(R.id.feature_list);
		// featureNotes must be non-null. It is split on a literal '|', one row per part, so "A|B"
		// gives two rows.
		changeLogView.setAdapter(new StringArrayAdapter(this, featureNotes.split("\\|")));

		Button updateButton = (Button) decor.findViewById(R.id.update_button);
		updateButton.setOnClickListener(new ApkInstallConfirmListener(this, dialog, ctx, downloadUrl));

		ImageView cancelImage = (ImageView) decor.findViewById(R.id.dialog_cancel_image);
		cancelImage.setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * 下载apk
	 *
	 * @param downloadUrl 下载地址
	 */
	final void downloadApk(String downloadUrl) {
		// With no mounted external storage, the activity shows a toast and finishes instead of
		// downloading.
		if (!StorageUtils.isExternalStorageMounted()) {
			Toast.makeText(this, getResources().getString(R.string.update_mount_error), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The progress dialog cannot be cancelled; ApkDownloadCallback receives it together
			// with this activity.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle("下载中...");
			dialog.setCancelable(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.show();
			String savePath = Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + "com.example.vrhelper";
			File apkFile = new File(savePath, AppConstants.apkName + ".apk");
			HttpUtils mHU = new HttpUtils();
			mHU.download(downloadUrl, apkFile.getPath(), new ApkDownloadCallback(this, dialog));
		}
	}

	/**
	 * 安装apk文件
	 *
	 * @param apkFile - apk文件实例
	 */
	void installApk(File apkFile) {
		Intent installIntent = new Intent();
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Null is tested first so the other checks never run on null. A missing, empty or
		// non-regular file returns without launching anything.
		if (
				apkFile == null
						|| apkFile.length() <= 0
						|| !apkFile.exists()
						|| !apkFile.isFile()
				) {
			return;
		}
		installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 100 lets onActivityResult react when the installer returns.
		startActivityForResult(installIntent, 100);
	}

	/**
	 * 请求文件读写权限  强制更新
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 123: if granted, a mandatory update downloads with this class's progress dialog
			// and an optional one goes through DownloadUtil. A denial, or an empty result from an
			// interrupted request, shows a toast and finishes.
			case 123:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (DpnApplication.updateRequired) {
						downloadApk(DpnApplication.apkUrl);
					} else {
						DownloadUtil.downloadApk(this, DpnApplication.apkUrl);
					}
				} else { //用户拒绝权限
					Toast.makeText(this, "缺少权限,无法下载", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			// Code 125 comes from requestStoragePermission, and a denial shows an explanation
			// dialog. This case has no break, so it runs on into default and the superclass also
			// gets the result.
			case 125: //检查、下载、更换头像...
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
					builder.create();
					builder.setMessage("下载更新，更换头像等需要赋予访问存储的权限，不开启将无法正常使用！");
					builder.setPositiveButton("我知道了", new CancelDialogListener(this));
					builder.show();
				}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 显示版本升级列表提示
	 *
	 * @param downloadUrl  下载地址
	 * @param featureNotes 版本特性
	 */
	public void showAlertList(String downloadUrl, String featureNotes) {
		Dialog dialog = new Dialog(this, R.style.dialog_overlay);
		dialog.setContentView(R.layout.layout_update_dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		View decor = window.getDecorView();
		ListView changeLogView = (ListView) decor.findViewById(R.id.feature_list);
		ImageView cancelImage = (ImageView) decor.findViewById(R.id.dialog_cancel_image);
		// With the cancel image hidden and the dialog not cancelable, the update button is the
		// only way out.
		cancelImage.setVisibility(View.GONE);
		changeLogView.setAdapter(new StringArrayAdapter(this, featureNotes.split("\\|")));
		Button updateButton = (Button) decor.findViewById(R.id.update_button);
		updateButton.setOnClickListener(new ApkDownloadConfirmListener(this, dialog, downloadUrl));
		dialog.show();
	}

	private Fragment getCurrentFragment() {
		String tag = tabHost.getCurrentTabTag();
		return getSupportFragmentManager().findFragmentByTag(tag);
	}


	/**
	 * 从已存储的sp信息中获得appid
	 */
	private String getSavedAppId() {
		// Returns an empty string when no appid was saved.
		return payPrefs.getString("appid", "");
	}

	/**
	 * 向服务器请求解绑保存的appid
	 */
	private void requestPayUnbind() {
		HttpManger httpManger = new HttpManger(this, handler, this);
		Map<String, String> map = new HashMap<>();
		// userId and sessionId are set only by restoreLoginInfo, so they are null if no login was
		// stored when this screen was created. The request goes out under tag 159 with no body
		// class.
		map.put("appid", "" + appId);
		map.put("userid", userId);
		map.put("sessid", sessionId);
		httpManger.httpRequest(159, map, false, null, false, false, true);
	}

	/**
	 * 检查网络状况, 如果有网络就执行请求解绑操作;
	 */
	final void bindAppIdIfOnline() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		LogUtil.logDebug("tagpayappid", "networkInfo " + networkInfo);
		// With no active network nothing is sent. Otherwise the saved appid is read first, because
		// requestPayUnbind sends appId.
		if (networkInfo != null) {
			appId = getSavedAppId();
			requestPayUnbind();
		}
	}

	/**
	 * 恢复用户信息
	 */
	private void restoreLoginInfo() {
		// Reads the keys that LoginActivity.saveLoginInfo writes; a missing key gives an empty
		// string.
		if (isLoggedIn()) {
			userId = registerPrefs.getString("userid", "");
			sessionId = registerPrefs.getString("sessid", "");
		}
	}
}
