/*
 * Turns a numeric request code and a map of parameters into a server URL, then signs that URL
 * before it is sent. buildUrl picks a base and appends query pairs read by fixed keys from the
 * map. Account calls use the passport host; everything else uses the m.api prefix. signUrl makes
 * an access token by MD5 over the decrypted native key, a fresh timestamp, the URL path and the
 * app version. It then appends timestamp, accesstoken, client and, when absent, version. The calls
 * are meant to run in that order, and signUrl rewrites the shared static secretKey on every call.
 */
package net.seldator.dpnassistant.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Map;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.DesUtil;
import net.seldator.dpnassistant.util.Md5Util;
import net.seldator.dpnassistant.util.TimeUtil;

public class ApiUrlBuilder {

	public static final Boolean DEBUG = false;
	/**
	 * Overwritten by each signUrl call. If decryption fails, it keeps the value from the last
	 * successful call, or null before any. Null is then hashed as the text null.
	 */
	private static String secretKey;

	/******************************** Client File Path *******************************************/
	public static String appTag = "DpnAssistant";

	/**
	 * Resolved once, when the class loads, from the external storage path. The three directories
	 * below nest under it, e.g. <storage>/bobo/video.
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "bobo";
	public static final String TRACKER_DIR = ROOT_DIR + File.separator
			+ "tracker";
	public static final String VIDEO_DIR = ROOT_DIR + File.separator + "video";
	/**
	 * Unlike the other directories, this one ends with a separator, so callers can append a file
	 * name directly.
	 */
	public static final String GAME_DOWNLOAD_DIR = ROOT_DIR + File.separator
			+ "game_download" + File.separator;

	/**
	 * Each case reads its own fixed keys from params and joins them to their values by string
	 * concatenation, so a missing key shows up as the text null in the query. A code with no case
	 * returns null. Example: code 114 with id=7 gives prefix + appstore/getAppInfo?id=7. Codes
	 * 109, 115, 149, 186 and 141 build no query string, which decides the separator signUrl needs.
	 */
	public static String buildUrl(int requestType, Map params) {

		String url = null;

		// Base for every non-account endpoint. Login, register, logout, existence checks and
		// password recovery build full passport URLs instead.
		String prefix = "https://m.api.appstore.example/";

        switch (requestType){

		/******************************** LOGIN *******************************************/
            // 获取手机验证码
            case 50:
                // Account codes 50 to 56, 145 and 152 ignore prefix. Only the dpn.server override
                // in signUrl changes their host.
                url = "https://passport.appstore.example/api/user/getVerifyCode?" + "mobile="
                        + params.get("mobile") + "&type=" + params.get("type");
                break;
            // 注册
            case 51:
                url = "https://passport.appstore.example/api/user/register?" + "mobile="
                        + params.get( "mobile") + "&password=" + params.get("password")
                        + "&code=" + params.get("code");
                break;
            // 登录
            case 52:
                url = "https://passport.appstore.example/api/user/login?" + "username="
                        + params.get("username") + "&password="
                        + params.get("password");
                break;
            // external login
            case 145:
                url = "https://passport.appstore.example/api/user/externalLogin?" + "externaluid="
                        + params.get("externaluid") + "&access_token="
                        + params.get("access_token") + "&source="
                        + params.get("source") + "&avatar="
                        + params.get("avatar") + "&nickname="
                        + params.get("nickname");
                break;
            // 注销
            case 152:
                url = "https://passport.appstore.example/api/user/outlogin?" + "sessid="
                        + params.get("sessid");
                break;
            // 检查该用户是否注册
            case 55:
                url = "https://passport.appstore.example/api/user/isexist?" + "mobile="
                        + params.get( "mobile");
		        break;
            // 找回密码的接口
            case 56:
                url = "https://passport.appstore.example/api/user/findpassword?" + "mobile="
                        + params.get("mobile") + "&password="
                        + params.get("password") + "&code="
                        + params.get("code");
                break;

		/******************************** HOME *******************************************/
            //获取首页Array
            case 109:
                url = prefix + "appstore/getIndex";
                break;
            // 获取游戏轮播
            case 115:
                url = prefix + "appstore/getGameTop";
                break;

		/******************************** GAME *******************************************/
            // 获取游戏详情
            case 114:
                url = prefix + "appstore/getAppInfo?" + "id="
                        + params.get("id");
                break;
            // 获取游戏类别
            case 149:
                url = prefix + "appstore/getGameClass";
                break;
            // 获取游戏列表
            case 150:
                // The map key read is id, even though the query parameter is named classid.
                url = prefix + "appstore/getAppList?" + "classid="
                        + params.get("id");
                break;
            // 反是否为该用户购买过该游戏
            case 161:
                url = prefix + "order/isUserBuyApp?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&appid="
                        + params.get("appid");
                break;
            // 查询是否为该用户共享过该应用
            case 164:
                url = prefix + "datasharing/isDatasharing?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&appid="
                        + params.get("appid");
                break;
            // 查询用户是否打分
            case 153:
                url = prefix + "user/isScore?" + "appid="
                        + params.get("appid") + "&userid="
                        + params.get("userid");
                break;
            // 查询用户是否打分（带分数）
            case 202:
                // Same endpoint as code 153, with score and sessid added.
                url = prefix + "user/isScore?" + "appid="
                        + params.get("appid") + "&userid="
                        + params.get("userid") + "&score="
                        + params.get("score") + "&sessid="
                        + params.get("sessid");
                break;
            // 提交分数
            case 151:
                url = prefix + "user/addScore?" + "appid="
                        + params.get("appid") + "&userid="
                        + params.get("userid") + "&score="
                        + params.get("score") + "&sessid="
                        + params.get("sessid");
		        break;

		/******************************** GAME *******************************************/
            //获取评论
            case 136:
                url = prefix + "user/getCmtList?" + "appid="
                        + params.get("appid") + "&userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid");
                break;
            //添加评论
            case 137:
                url = prefix + "user/addComment?" + "appid="
                        + params.get("appid") + "&userid="
                        + params.get("userid") + "&content="
                        + params.get("content") + "&sessid="
                        + params.get("sessid");
                break;

		/******************************** MYGAME *******************************************/
            // 获取已经购买过的游戏(我的游戏)
            case 162:
                url = prefix + "order/getOrderList?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&pageindex="
                        + params.get("pageindex");
                break;
            // 获取订单详情
            case 163:
                url = prefix + "order/getOrderInfo?" + "userid="
                        + params.get("userid") + "&orderid="
                        + params.get("orderid") + "&sessid="
                        + params.get("sessid");
                break;
            // 删除订单
            case 165:
                url = prefix + "order/delOrder?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&orderid="
                        + params.get("orderid");
                break;


		/******************************** ALI PAY *******************************************/
            // 获取ALIPAY signature
            case 157:
                url = prefix + "order/getAlipaySign?" + "out_trade_no="
                        + params.get("out_trade_no") + "&title="
                        + params.get("title") + "&price="
                        + params.get("price") + "&userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&appid="
                        + params.get("appid");
                break;

		/******************************** WXPAY *******************************************/
            // 创建订单
            case 154:
                url = prefix + "order/createOrder?" + "appid="
                        + params.get("appid") + "&title="
                        + params.get("title") + "&price="
                        + params.get("price") + "&packagename="
                        + params.get("packagename") + "&userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid");
                break;
            // 获取WX signature
            case 166:
                url = prefix + "order/getWXPaySign?" + "out_trade_no="
                        + params.get("out_trade_no") + "&appid="
                        + params.get("appid") + "&sessid="
                        + params.get("sessid") + "&userid="
                        + params.get("userid");
                break;

		/******************************** OTHER *******************************************/
            // 进入应用接口
            case 186:
                url = prefix + "common/statapp";
                break;
            // 获取优惠券
            case 188:
                url = prefix + "order/coupon?" + "userid=" + params.get("userid")
                        + "&coupon=" + params.get("coupon") + "&sessid="
                        + params.get("sessid");
                break;
            //意见反馈
            case 24:
                // This &version= pair stops signUrl from appending a second version parameter.
                url = prefix + "common/feedback?" + "content=" + params.get("content")
                        + "&email=" + params.get("email") + "&version="
                        + params.get("version");
                break;
            // 检查更新
            case 25:
                // The version query added here makes signUrl keep this value and not append the
                // app's own version.
                url = prefix + "common/version?" + "version=" + params.get("version");
                break;


		/******************************** GAME SHARING|ME *******************************************/
            // 添加绑定
            case 139:
                url = prefix + "datasharing/addUserBind?" + "machineid=" + params.get("machineid")
                        + "&userid=" + params.get("userid") + "&sessid="
                        + params.get("sessid");
                break;
            // 解除绑定
            case 140:
                url = prefix + "datasharing/delUserBind?" + "userid=" + params.get("userid")
                        + "&sessid=" + params.get("sessid") + "&machineid="
                        + params.get("machineid");
                break;
            // 获取绑定列表
            case 138:
                url = prefix + "datasharing/getUserBind?" + "userid=" + params.get("userid")
                        + "&sessid=" + params.get("sessid");
                break;
            // 社区应用列表
            case 158:
                url = prefix + "datasharing/getDatasharing?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&datatype="
                        + params.get("datatype") + "&pageindex="
                        + params.get("pageindex");
                break;
            // 分页获取评论
            case 201:
                // Same endpoint as code 136, with pageindex added for paging.
                url = prefix + "user/getCmtList?" + "appid=" + params.get("appid")
                        + "&userid=" + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&pageindex="
                        + params.get("pageindex");
                break;
            // 添加分享
            case 159:
                url = prefix + "datasharing/addDatasharing?" + "userid="
                        + params.get("userid") + "&sessid="
                        + params.get("sessid") + "&appid="
                        + params.get("appid");
                break;
            // 删除分享
            case 160:
                // Deleting a share sends only the share id, with no userid or sessid.
                url = prefix + "datasharing/delDatasharing?" + "id=" + params.get("id");
                break;
            // 确认头盔绑定
            case 141:
                url = prefix + "launcher/boboconfirmBind";
                break;
            // 查看头盔是否已经绑定过
            case 142:
                url = prefix + "datasharing/isUserBind?" + "userid=" + params.get("userid")
                        + "&sessid=" + params.get("sessid") + "&machineid="
                        + params.get("machineid");
                break;
        }

		// Null for an unknown requestType. Callers must check it before passing it to signUrl,
		// whose split needs a non-null string.
		return url;
	}

/******************************** Client AccessToken *******************************************/
	public static String signUrl(String urlStr, Map pairs, Context context) {
		String key = DpnApplication.nativeKey;
		try {
			// A decryption failure is only printed. Signing still goes on with whatever secretKey
			// already holds.
			secretKey = DesUtil.decrypt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/******************************** Client Timestamp *******************************************/
		String timestamp = TimeUtil.currentTimestamp();

		/*************************** Client accessToken & timestamp ********************************/
        String[] strings = urlStr.split("\\?");
        // The token covers only the part before the first ?, with scheme and host included. For a
        // URL with no ?, the whole string is the action. It is computed before the dpn.server
        // override, so the hash always uses the original host.
        String action = strings[0];
        String version = AppInfoUtils.getVersionName(context);
		String accessToken = Md5Util.md5Hex(secretKey + timestamp + action + version);

        String separator;
        // Only the null-ness of pairs is tested, never the URL itself. Pass null exactly when
        // urlStr has no query string, or the appended separator will be wrong.
        if (pairs == null) {
            separator = "?";
        } else {
            separator = "&";
        }

		String server = System.getProperty("dpn.server");
		if (server != null && server.length() > 0) {
			urlStr = urlStr.replaceFirst("^[a-zA-Z]+://[^/?]+", server);
		}
		String urlFull;
		// If the URL already carries a version parameter (codes 24 and 25), it is kept and none is
		// added. The token still hashes the app's version. Otherwise the app's version name is
		// appended. Example: .../common/version?version=2.0 with non-null pairs becomes
		// ...?version=2.0&timestamp=T&accesstoken=<hash>&client=appstore.
		if(urlStr.contains("?version=") || urlStr.contains("&version=")){
			urlFull = urlStr + separator + "timestamp=" + timestamp + "&accesstoken=" + accessToken.toLowerCase() + "&client=appstore";
		}else{
			urlFull = urlStr + separator + "timestamp=" + timestamp + "&accesstoken=" + accessToken.toLowerCase() + "&client=appstore&version=" + version;
		}
		return urlFull;
	}

}
