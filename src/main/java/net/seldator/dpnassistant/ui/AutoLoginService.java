/*
 * Logs the user in again in the background with the phone number and password kept in the
 * registerInfo preferences, then stops itself. onStartCommand loads the preferences and sends
 * request 52 through HttpManger with this service's handler. The reply handling updates the same
 * preferences that other screens read for the user id and session id. On a 200 status with a body,
 * it stores the new session and broadcasts the autologin action, limited to this app. On 300 it
 * shows the server message, clears the login data and broadcasts logout_success; any other status
 * only shows a toast. Request 145 is handled the same way but also records or clears the external
 * login fields.
 */
package net.seldator.dpnassistant.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;

public class AutoLoginService extends Service {
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	protected Handler handler = new AutoLoginHandler(this);
	String encodedPassword;
	private String externalUid;
	private String externalSource;


	//处理登录返回的响应数据
	protected void handleResponse(int command, Object result, boolean isNewToken, int pageNum, Object tag_1, Object tag_2) {
		if (command == 52 && result != null) {
			ResHeadAndBody data = (ResHeadAndBody) result;
			ResponseRegister dataBody = (ResponseRegister) data.getBody();
			String message = data.getHeader().getRetMessage();
			int code = data.getHeader().getRetStatus();

			// Edits are written with commit only in the 300 and 200 branches; other statuses leave
			// the stored values unchanged.
			editor = preferences.edit();
			if (code == 300) {
				//自动登录失败
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				// Only the 145 branch also resets the external login fields; here they are left as
				// stored.
				editor.putBoolean("islogin", false);
				editor.remove("password");
				editor.remove("userid");
				editor.remove("avatar_url");
				editor.remove("username");
				editor.remove("user_signature");
				editor.commit();

				//发布退出登录的广播
				Intent logoutIntent = new Intent("logout_success");
				sendBroadcast(logoutIntent);

			} else if (code == 200) {
				//自动登录成功
				if (dataBody != null) {
					editor.putBoolean("islogin", true);
					editor.putString("userid", dataBody.getUserid());
					//获取session id
					editor.putString("sessid", dataBody.getSessid());
					editor.putString("avatar_url", dataBody.getAvatar());
					editor.putString("username", dataBody.getNickname());
					editor.commit();

					Intent intent = new Intent();
					intent.setAction("com.seldator.dpnassistant.autologin");
					// Setting the package keeps the broadcast inside this app.
					intent.setPackage(getPackageName());
					intent.putExtra("sessid", dataBody.getSessid());
					sendBroadcast(intent);
				}
			} else {
				//自动登录失败
				Toast.makeText(this, "自动登录失败", Toast.LENGTH_SHORT).show();
			}
		}
		if (command == 145 && result != null) {
			ResHeadAndBody data = (ResHeadAndBody) result;
			ResponseRegister dataBody = (ResponseRegister) data.getBody();
			String message = data.getHeader().getRetMessage();
			int code = data.getHeader().getRetStatus();

			editor = preferences.edit();

			if (code == 300) {
				//自动登录失败
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				editor.putBoolean("islogin", false);
				editor.remove("password");
				editor.remove("userid");
				editor.remove("avatar_url");
				editor.remove("username");
				editor.remove("user_signature");
				editor.putBoolean("is_external", false);
				editor.remove("external_uid");
				editor.remove("external_source");
				editor.commit();

				//发布退出登录的广播
				Intent logoutIntent = new Intent("logout_success");
				sendBroadcast(logoutIntent);

			} else if (code == 200) {
				//自动登录成功
				if (dataBody != null) {
					editor.putBoolean("islogin", true);
					editor.putString("userid", dataBody.getUserid());
					//获取session id
					editor.putString("sessid", dataBody.getSessid());
					editor.putString("avatar_url", dataBody.getAvatar());
					editor.putString("username", dataBody.getNickname());
					editor.putString("external_uid", externalUid);
					editor.putString("external_source", externalSource);
					editor.putBoolean("is_external", true);
					editor.commit();

					Intent intent = new Intent();
					intent.setAction("com.seldator.dpnassistant.autologin");
					intent.setPackage(getPackageName());
					intent.putExtra("sessid", dataBody.getSessid());
					sendBroadcast(intent);
				}
			} else {
				//自动登录失败
				Toast.makeText(this, "自动登录失败", Toast.LENGTH_SHORT).show();
			}
		}
		stopSelf();
	}


	//用户登录请求
	public boolean login(String phone, String password) {
		HttpManger manger = new HttpManger(this, handler);
		Map<String, String> params = new HashMap<String, String>();
		//添加登录参数
		params.put("username", phone);
		try {
			//保存的密码已经过 DesUtil 加密
			encodedPassword = URLEncoder.encode(password, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		params.put("password", encodedPassword);
		// Passes ResponseRegister.class, the type that handleResponse casts the reply body to.
		return manger.httpRequest(52, params, false, ResponseRegister.class, false, false, false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Preferences are loaded on every start, before login, because handleResponse edits them;
		// missing entries fall back to empty strings.
		preferences = getSharedPreferences("registerInfo", 0);
		login(preferences.getString("phoneNumber", ""), preferences.getString("password", ""));
		return super.onStartCommand(intent, flags, startId);
	}
}
