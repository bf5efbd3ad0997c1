/*
 * Runs the login screen: a toolbar swaps the login and register fragments, and third-party sign-in
 * goes through UMShareAPI. Platform buttons call startOauth with authListener, and
 * requestExternalLogin posts the external account under request tag 145, whose reply arrives in
 * handleResult. Status 200 stores the session in the "registerInfo" preferences, broadcasts
 * "login_success" and finishes with RESULT_OK; a duplicate-nickname reply opens
 * ResetNicknameActivity with request code 0 instead. currentMode records which fragment is shown
 * and drives the toolbar texts and back-key handling.
 */
package net.seldator.dpnassistant.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.fragment.login.LoginFragment;
import net.seldator.dpnassistant.fragment.login.RegisterFragment;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.widget.LoadingDialogs;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * switchMode reacts only to LOGIN_MODE and REGISTER_MODE; currentMode is compared with these
	 * through equals.
	 */
	public static String LOGIN_MODE = "login";
	public static String REGISTER_MODE = "register";
	public static String RETRIEVE_PASSWORD_MODE = "retrieve_password";
	public static String AGREEMENT_MODE = "agreement";
	private Toolbar toolbar;
	private TextView titleView;
	private TextView switchButton;

	private UMShareAPI shareApi;
	/**
	 * handleResult forwards externalUid, externalSource, avatarUrl and nickname to
	 * ResetNicknameActivity, and saveLoginInfo stores externalUid and externalSource.
	 */
	String externalUid;
	String externalSource;
	String avatarUrl;
	String nickname;
	String accessToken;
	String encodedNickname;
	private LinearLayout thirdPartyLayout;

	String currentMode = LOGIN_MODE;
	private ProgressDialog loadingDialog;
	/**
	 * Set only by a status-200 reply to tag 145, just before saveLoginInfo reads it.
	 */
	private ResponseRegister registerResponse = null;

	UMAuthListener authListener = new ThirdPartyTokenListener(this);

	/**
	 * replace keeps one fragment in the container at a time, and the commit runs asynchronously.
	 */
	void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, fragment).commit();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_back_white);
		titleView = (TextView) toolbar.findViewById(R.id.title);
		titleView.setText(getString(R.string.login));
		switchButton = (TextView) toolbar.findViewById(R.id.underline);
		switchButton.setText(getString(R.string.register));
		switchButton.setOnClickListener(new SwitchModeClickListener(this));
		toolbar.setNavigationOnClickListener(new LoginStepClickListener(this));
	}

	/**
	 * In login mode, the title becomes register, the switch label becomes login and a
	 * RegisterFragment built from params is shown. Register mode does the reverse, and any other
	 * mode does nothing.
	 */
	public void switchMode(Bundle params) {
		if (currentMode.equals(LOGIN_MODE)) {
			setModeTexts(getString(R.string.register),
					getString(R.string.login), REGISTER_MODE);
			showFragment(RegisterFragment.newInstance(params));
		} else if (currentMode.equals(REGISTER_MODE)) {
			setModeTexts(getString(R.string.login), getString(R.string.register), LOGIN_MODE);
			showFragment(LoginFragment.newInstance(params));
		}
	}

	/**
	 * Updates the texts and currentMode together so that switchMode and onKeyDown see the state
	 * that is on screen.
	 */
	public void setModeTexts(String titleText, String switchText, String mode) {
		titleView.setText(titleText);
		switchButton.setText(switchText);
		currentMode = mode;
	}

	@Override
	protected void initViews() {
		initToolbar();
		thirdPartyLayout = (LinearLayout) findViewById(R.id.third_party_layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the sign-in SDK receive the result of the activity it launched for
		// authorization.
		shareApi.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the ResetNicknameActivity started in handleResult; when it returns OK,
		// this screen closes with RESULT_CANCELED.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wechat_button:
				// The install check guards only SHARE_MEDIA.WEIXIN; the other two platforms start
				// authorization directly.
				if (isWeChatInstalled(getApplicationContext()))
					startOauth(SHARE_MEDIA.WEIXIN);
				else
					Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT)
							.show();
				break;
			case R.id.weibo_button:
				startOauth(SHARE_MEDIA.SINA);
				break;
			case R.id.qq_button:
				startOauth(SHARE_MEDIA.QQ);
				break;
		}
	}

	/**
	 * Compares every name from getInstalledPackages(0) with one fixed package name and stops at
	 * the first match; a null list gives false.
	 */
	public static boolean isWeChatInstalled(Context ctx) {
		boolean hasInstalled = false;
		List<PackageInfo> pInfo = ctx.getPackageManager()
				.getInstalledPackages(0);
		if (pInfo != null)
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
					hasInstalled = true;
					break;
				}
			}
		return hasInstalled;
	}

	private void startOauth(SHARE_MEDIA platform) {
		shareApi.doOauthVerify(this, platform, authListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.wechat_button).setOnClickListener(this);
		findViewById(R.id.weibo_button).setOnClickListener(this);
		findViewById(R.id.qq_button).setOnClickListener(this);
		shareApi = UMShareAPI.get(this);
		initViews();
		// After recreation the fragment manager restores the earlier fragment, so the first
		// LoginFragment is added only on a fresh start.
		if (savedInstanceState == null) {
			showFragment(LoginFragment.newInstance(null));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored. Register mode returns to a LoginFragment with no
		// arguments, and any other mode closes with RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (currentMode.equals(REGISTER_MODE)) {
				setModeTexts(getString(R.string.login),
						getString(R.string.register), LOGIN_MODE);
				showFragment(LoginFragment.newInstance(null));
			} else {
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissLoadingDialog();
	}

	@Override
	protected void handleResult(int requestTag, Object result, boolean success,
								int retStatus, Object objs, Object dialog) {
		// The dialog is closed for every reply, including null results and failures.
		dismissLoadingDialog();
		if (result != null) {
			// Only tag 145 from requestExternalLogin is handled. Any status other than the two
			// below leaves the screen open with nothing shown.
			if (requestTag == 145) {
				ResHeadAndBody resHeadAndBody = (ResHeadAndBody) result;
				int status = resHeadAndBody.getHeader().getRetStatus();
				String message = resHeadAndBody.getHeader().getRetMessage();

				if (status == 200) {
					registerResponse = (ResponseRegister) resHeadAndBody.getBody();
					saveLoginInfo();
					dismissLoadingDialog();
					sendLoginSuccessBroadcast();
					setResult(Activity.RESULT_OK, new Intent());
					finish();
				} else if (status == 300 && message.contains("昵称已经存在")) {
					Intent intent = new Intent(this, ResetNicknameActivity.class);
					intent.putExtra("externalUid", externalUid);
					intent.putExtra("source", externalSource);
					intent.putExtra("avatarUrl", avatarUrl);
					intent.putExtra("nickname", nickname);
					startActivityForResult(intent, 0);
				}
			}
		}
	}

	/**
	 * 保存登陆信息
	 */
	private void saveLoginInfo() {
		// Writes to "registerInfo", the file from which MainActivity reads userid and sessid;
		// "is_external" marks a third-party login, and apply saves in the background. Does nothing
		// when no reply body was stored.
		if (registerResponse != null) {
			SharedPreferences.Editor loginInfoEditor = getSharedPreferences(
					"registerInfo", Context.MODE_PRIVATE).edit();
			loginInfoEditor.putBoolean("islogin", true);
			loginInfoEditor.putString("userid", registerResponse.getUserid());
			loginInfoEditor.putString("sessid", registerResponse.getSessid());
			loginInfoEditor.putString("phoneNumber", registerResponse.getS());
			//保存服务器返回的加密密码，不解密
			loginInfoEditor.putString("password", registerResponse.getD());
			loginInfoEditor.putBoolean("is_external", true);
			loginInfoEditor.putString("external_uid", externalUid);
			loginInfoEditor.putString("external_source", externalSource);
			loginInfoEditor.putString("avatar_url", registerResponse.getAvatar());
			loginInfoEditor.putString("username", registerResponse.getNickname());
			loginInfoEditor.apply();
		}
	}


	/**
	 * 发送登录成功的广播
	 */
	private void sendLoginSuccessBroadcast() {
		Intent intent = new Intent("login_success");
		sendBroadcast(intent);
	}

	/**
	 * The first call builds the dialog with 30 * 1000L = 30000 and a LoginDialogListener; later
	 * calls reshow the same instance, which cancel in dismissLoadingDialog keeps for reuse.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.show(this, "登录中......", 30 * 1000L,
					new LoginDialogListener(this));
		} else {
			loadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	/**
	 * Sends the five account fields under tag 145 and has the body parsed as ResponseRegister, the
	 * type that handleResult casts it to.
	 */
	final void requestExternalLogin(String externalUid, String token, String source, String avatarUrl, String nickname) {
		HttpManger httpManger = new HttpManger(LoginActivity.this, handler, this);
		Map<String, String> params = new HashMap<>();
		params.put("externaluid", externalUid);
		params.put("access_token", token);
		params.put("source", source);
		params.put("avatar", avatarUrl);
		params.put("nickname", nickname);
		httpManger.httpRequest(145, params, false, ResponseRegister.class, false, false, false);
	}

	void fetchPlatformInfo(SHARE_MEDIA platform) {
		shareApi.getPlatformInfo(this, platform, new ThirdPartyProfileListener(this));
	}
}
