/*
 * Shows the app's current version and, on request, asks the server whether a newer one exists. The
 * check button sends request 25 with the URL-encoded version text; the base class routes the reply
 * to handleResult, which opens either the update dialog listing the new features or a small
 * up-to-date dialog. When the storage permission request 123 is granted, the APK URL kept in
 * versionInfo goes to the download utility, so that field must already hold a reply.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.StringArrayAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.ResponseVersionInfo;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.DownloadUtil;
import net.seldator.dpnassistant.widget.LoadingDialog;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Version name and version code joined with a dot, e.g. name 2.1 and code 5 give 2.1.5; sent
	 * as the version parameter.
	 */
	String versionText;
	private TextView checkUpdateButton;
	/**
	 * Created in initVersionInfo with a 15000 ms limit; onStop dismisses it if it is still
	 * showing.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Body of the last version reply; read again when the storage permission result arrives.
	 */
	private ResponseVersionInfo versionInfo;

	@Override
	protected void initViews() {
	}

	/**
	 * Builds the update dialog, which is not cancelable, so Back does not close it and only the
	 * close icon or the update button handle it.
	 */
	private void showUpdateDialog(final Context context, final String url,
			final String md5Url, String featureData) {

		final Dialog updateDialog = new Dialog(this, R.style.MyDialog);
		updateDialog.setContentView(R.layout.dialog_update_version);
		updateDialog.setCancelable(false);
		// The pipe is escaped because split takes a regular expression, where a bare '|' would
		// split between every character; "a|b|c" gives three list rows.
		String features[] = featureData.split("\\|");
		ListView updateDetail = (ListView) updateDialog.getWindow()
				.getDecorView().findViewById(R.id.lv_update_detail);
		updateDetail.setAdapter(new StringArrayAdapter(this, features));

		Button updateNow = (Button) updateDialog.getWindow().getDecorView()
				.findViewById(R.id.btn_update_now);
		updateNow.setOnClickListener(new StoragePermissionClickListener(this, updateDialog, context, url));

		ImageView closeDialog = (ImageView) updateDialog.getWindow()
				.getDecorView().findViewById(R.id.iv_update_dialog_close);
		closeDialog.setOnClickListener(new DismissDialogClickListener(this, updateDialog));

		updateDialog.setOnCancelListener(new NoopCancelListener(this));

		updateDialog.show();
	}

	/**
	 * 检查版本升级
	 */
	private void requestVersionInfo() {
		// Replies come back through the activity's handler and reach handleResult as action 25.
		HttpManger httpManger = new HttpManger(this, handler, this);
		Map<String, String> params = new HashMap<String, String>();
		// Falls back to the raw version text if encoding fails.
		String version = versionText;
		try {
			version = URLEncoder.encode(versionText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("version", version);
		httpManger.httpRequest(25, params, false,
				ResponseVersionInfo.class, false, false, false);
	}

	private void initVersionInfo() {
		// 版本名.版本号
		versionText = AppInfoUtils.getVersionName(this) + "."
				+ AppInfoUtils.getVersionCode(this);
		// 显示当前版本
		((TextView) findViewById(R.id.tv_version))
				.setText(getResources().getString(R.string.current_version)
						+ versionText);

		loadingDialog = LoadingDialog.create(this, 15000L,
				new AboutUsProgressCallback(this));
	}

	@Override
	protected void handleResult(int action, Object data, boolean success,
			int retStatus, Object pageNo, Object responseCode) {
		super.handleResult(action, data, success, retStatus, pageNo, responseCode);
		// Only action 25 replies that carry data are handled; a null reply gets nothing beyond the
		// base class handling.
		if (action == 25 && data != null) {
			// 新版版本信息
			versionInfo = (ResponseVersionInfo) ((ResHeadAndBody) data).getBody();
			if (versionInfo != null) {
				// 判断服务器是否返回了新版本
				if ("1".equals(versionInfo.getHaveNewVersion())) {
					// 不是最新版显示更新
					showUpdateDialog(this, versionInfo.getApkUrl(),
							versionInfo.getMd5Url(), versionInfo.getFeature());
				} else {
					// 已是最新版本进行提示
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View view = View.inflate(this, R.layout.dialog_version_newest, null);
					builder.setView(view);
					builder.create();
					final AlertDialog dialog = builder.show();
					WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
					float density = getResources().getDisplayMetrics().density;
					// Size is given in dp and converted with the screen density; at density 2.0
					// the dialog is 520 by 380 pixels.
					attrs.width = (int) (260 * density);
					attrs.height = (int) (190 * density);
					dialog.getWindow().setAttributes(attrs);
					view.findViewById(R.id.tv_determine).setOnClickListener(new CancelDialogClickListener(this, dialog));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_update:
			requestVersionInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		checkUpdateButton = (TextView) findViewById(R.id.btn_check_update);
		// 新版本提示小图标
		ImageView imageView = (ImageView) findViewById(R.id.iv_about);
		// Shows the new-version badge when the application-wide flag says an update exists.
		if (DpnApplication.newVersionAvailable) {
			imageView.setVisibility(View.VISIBLE);
		}
		checkUpdateButton.setOnClickListener(this);
		findViewById(R.id.about_iv_back).setOnClickListener(new FinishClickListener(this));
		initVersionInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // On grant, downloads from the APK URL of the last version reply; on denial only a
            // toast is shown.
            case 123:
                	// A permission is granted by the user
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					DownloadUtil.downloadApk(AboutUsActivity.this, versionInfo.getApkUrl());
                } else {
                    // Permission denied by the user
                    Toast.makeText(AboutUsActivity.this, "缺少权限,无法下载", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		// Closes the loading dialog before stopping so it is not left showing over a stopped
		// activity.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}
}
