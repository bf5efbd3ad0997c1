/*
 * Builds the JSON request strings sent to the peer; each has an action name, a string messageid
 * and a content field. Login reads the signed-in user from the registerInfo preferences. Icon
 * requests put the image name straight into content, while action and calibration requests carry
 * an empty content object. Every builder leaves its result null when JSON building throws, and
 * buildLoginJson also returns null when no user is logged in.
 */
package net.seldator.dpnassistant.wifidirect.naming;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLEncoder;

import net.seldator.dpnassistant.DpnApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	/**
	 * 作用：创建登录的Json
	 * <p>
	 * action：login
	 * <p>
	 * 
	 * 【action】：login
	 * 【content】
	 * [username] : 手机号
	 * [password]
	 * [userid]
	 * [nickname]
	 * [avatar]
	 * [tips]
	 * 
	 * @return 返回Json字符串，返回null表示没有登录用户。
	 */
	public static String buildLoginJson() {
		// Stays null unless building completes, so a JSONException also yields null.
		String json = null;
		try {
			SharedPreferences preference = DpnApplication.getInstance()
					.getSharedPreferences(
							"registerInfo",
							Activity.MODE_PRIVATE);
			boolean isLogin = preference.getBoolean(
					"islogin", false);// 用户是否已登录标记
			// Returns before the log call, so a logged-out state produces no log line.
			if (!isLogin)
				return json;
			JSONObject loginObject = new JSONObject();
			loginObject.put("action",
					"login");
			loginObject.put("messageid", "101");
			JSONObject jsonObject = new JSONObject();
			String username = preference.getString(
					"phoneNumber", "");// 手机号
			String password = preference.getString(
					"password", "");//密码（已加密保存）

			try {
				// The stored password is URL-encoded as UTF-8 before it goes into content; if
				// encoding throws, the stored value is sent unchanged.
				password = URLEncoder.encode(password, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			String userid = preference.getString(
					"userid", "");
			preference.getString(
					"sessid", "");
			// The nickname comes from the username preference, while the JSON username field
			// carries the phoneNumber value.
			String nickname = preference.getString(
					"username", "");
			String avatar = preference.getString(
					"avatar_url", "");
			String tips = preference.getString(
					"user_signature", "");
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			jsonObject.put("userid", userid);
			jsonObject.put("nickname", nickname);
			jsonObject.put("avatar", avatar);
			jsonObject.put("tips", tips);
			// With a non-null object, putOpt stores it just as put would.
			loginObject.putOpt("content", jsonObject);
			json = loginObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the login JSON carries the password, so it is not written to the log
		Log.d("JsonUtils", "login json built");
		return json;
	}

	public static String buildIconImageJson(String imageName) {
		String json = null;
		try {
			JSONObject iconObject = new JSONObject();
			iconObject.put("action",
					"getIconImage");
			iconObject.put("messageid",
					"108");
			// Here content is a plain string, not an object as in the other requests.
			iconObject.put("content", imageName);
			json = iconObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JsonUtils", json);
		return json;
	}

	public static String buildActionJson(String actionKey, String actionCode) {
		String json = null;
		try {
			JSONObject actionObject = new JSONObject();
			// The caller supplies both action and messageid; e.g. buildActionJson("stop", "105")
			// yields action stop, messageid 105 and an empty content object.
			actionObject.put("action", actionKey);
			actionObject.put("messageid", actionCode);
			actionObject
					.putOpt("content", new JSONObject());
			json = actionObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JsonUtils", json);
		return json;
	}

	/**
	 * 作用：创建校准的Json
	 * <p>
	 * action：AIOCalibration
	 * <p>
	 * 
	 * @return：返回Json字符串
	 */
	public static String buildCalibrationJson() {
		String json = null;
		try {
			JSONObject calibrationObject = new JSONObject();
			calibrationObject.put("action",
					"AIOCalibration");
			// Produces the same shape as buildActionJson("AIOCalibration", "102").
			calibrationObject.put("messageid", "102");
			calibrationObject.putOpt("content",
					new JSONObject());
			json = calibrationObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("JsonUtils", json);
		return json;
	}
}
