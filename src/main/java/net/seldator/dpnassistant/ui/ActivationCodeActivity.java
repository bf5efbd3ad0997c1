/*
 * Lets a logged-in user redeem an alphanumeric activation code. The entered code is checked
 * locally, then sent as request 188 with the user id and session id read from the registerInfo
 * preferences. On success, each returned app id is sent in its own request 159, a toast is shown
 * and the purchase history screen opens; returning from it clears the input. A 300 status shows
 * the server message in the error area, and a 202 status starts auto login on a background thread.
 * A receiver listens for the auto login broadcast for as long as the activity lives.
 */
package net.seldator.dpnassistant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.mycenter.PurchaseHistoryActivity;
import net.seldator.dpnassistant.util.LogUtil;

public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText codeInput;
	RelativeLayout errorLayout;
	private String coupon;
	private String userId;
	private String sessionId;
	private TextView errorText;

	private SharedPreferences prefs; //用户登录信息
	private ActivationCodeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_activation_code);
		prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
		initViews();
		// Must run after prefs is assigned; the id and session are read once, so later changes in
		// the preferences are seen only when loadUserInfo runs again.
		loadUserInfo();
		registerLoginReceiver();
	}

	private void shareAppData(String appId) {
		HttpManger manger = new HttpManger(this, handler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("userid", userId);
		params.put("sessid", sessionId);

		manger.httpRequest(159, params, false, null, false, false, true);
	}

	private void registerLoginReceiver() {
		receiver = new ActivationCodeReceiver(this);
		IntentFilter filter = new IntentFilter();
		// This is the action AutoLoginService broadcasts after a successful login, carrying the
		// new session id.
		filter.addAction("com.seldator.dpnassistant.autologin");
		registerReceiver(receiver, filter);
	}

	final void loadUserInfo() {
		userId = prefs.getString("userid", "");
		sessionId = prefs.getString("sessid", "");
	}

	final void exchangeCoupon() {
		HttpManger manger = new HttpManger(this, handler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("coupon", coupon);
		params.put("userid", userId);
		params.put("sessid", sessionId);

		manger.httpRequest(188, params, false, null, false, false, true);
	}

	private void startAutoLogin() {
		new Thread(new AutoLoginStarter(this)).start();
	}

	@Override
	protected void handleResult(int what, Object result, boolean success, int retStatus, Object objs, Object dialog) {
		// A null result skips all handling, including the call to the base class.
		if (result != null) {
			if (what == 188) {
				ResHeadAndBody data = (ResHeadAndBody) result;
				String message = data.getHeader().getRetMessage();
				int code = data.getHeader().getRetStatus();
				if (code == 200) {
					List<String> list = data.getHeader().getAppid();
					// One request per app id: three ids in the reply send three separate requests
					// before the toast appears.
					for (int i = 0; i < list.size(); i++) {
						shareAppData(list.get(i));
					}
					Toast.makeText(getApplicationContext(), "兑换成功!", Toast.LENGTH_SHORT).show();
					//跳转到激活记录页面
					Intent intent = new Intent(this, PurchaseHistoryActivity.class);
					startActivityForResult(intent, 101);
				} else if (code == 300) {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(message);
				} else if (code == 202) {
					startAutoLogin();
				}
			}
			if (what == 159) {
				ResHeadAndBody data = (ResHeadAndBody) result;
				int code = data.getHeader().getRetStatus();
				if (code == 200) {
					LogUtil.logDebug("DATA", "data shared");
				}
			}
			super.handleResult(what, result, success, retStatus, objs, dialog);
		}
	}

	@Override
	protected void initViews() {
		codeInput = (EditText) findViewById(R.id.et_activation_code);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_activation_error);
		errorText = (TextView) findViewById(R.id.tv_activation_error);
		findViewById(R.id.tv_confirm_activation_code).setOnClickListener(this);
		findViewById(R.id.iv_activate_back).setOnClickListener(this);
		codeInput.addTextChangedListener(new CouponTextWatcher(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 is the purchase history screen opened after a successful exchange; the field
		// is cleared whatever result code comes back.
		if (requestCode == 101) {
			codeInput.setText("");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_activate_back:
				finish();
				break;

			case R.id.tv_confirm_activation_code:
				coupon = codeInput.getText().toString().trim();
				if (coupon.isEmpty()) {
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText("激活码不能为空!");
				} else {
					// The whole trimmed string must be letters and digits, so "AB12cd" is sent and
					// "AB-12" shows the error; the empty case was already caught above.
					if (!coupon.matches("[a-zA-Z0-9]*")) {
						errorLayout.setVisibility(View.VISIBLE);
						errorText.setText("激活码不能含有非法字符");
					} else
						exchangeCoupon();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where registration never ran.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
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
