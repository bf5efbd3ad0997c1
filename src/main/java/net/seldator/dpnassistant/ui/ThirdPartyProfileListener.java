/*
 * Receives the third-party profile after authorization and starts the app's external login with
 * it. For WeChat and QQ the uid comes from "openid", for Sina from "uid"; avatar and nickname keys
 * are the same for all three. The access token read here is the one ThirdPartyTokenListener stored
 * earlier on the activity.
 */
package net.seldator.dpnassistant.ui;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 获取用户信息的listener
 */
class ThirdPartyProfileListener implements UMAuthListener {
    final LoginActivity activity;

    ThirdPartyProfileListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
        // The loading dialog is shown before parsing, and errors or cancellation leave the
        // listener silent.
        activity.showLoadingDialog();
        if (platform == SHARE_MEDIA.WEIXIN) {
            activity.avatarUrl = info.get("profile_image_url"); //获取用户的头像url
            activity.nickname = info.get("screen_name"); //获取用户的昵称
            activity.externalUid = info.get("openid"); //获取第三方平台的uid
            activity.externalSource = "";
        } else if (platform == SHARE_MEDIA.SINA) {
            activity.avatarUrl = info.get("profile_image_url"); //获取用户的头像url
            activity.nickname = info.get("screen_name"); //获取用户的昵称
            activity.externalUid = info.get("uid"); // 获取第三方平台的uid
            activity.externalSource = "";
        } else if (platform == SHARE_MEDIA.QQ) {
            activity.avatarUrl = info.get("profile_image_url"); //获取用户的头像url
            activity.nickname = info.get("screen_name"); //获取用户的昵称
            activity.externalUid = info.get("openid"); //获取第三方平台的uid
            activity.externalSource = "";
        }
        // Any other platform leaves the profile fields with their previous values, which are then
        // sent as they are.
        try {
            // The nickname is URL-encoded as UTF-8, so a name with a space becomes "+" before
            // being sent; UTF-8 is always supported in Java, so the catch is not expected to run.
            activity.encodedNickname = URLEncoder.encode(activity.nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        activity.requestExternalLogin(
                activity.externalUid, activity.accessToken, activity.externalSource, activity.avatarUrl, activity.encodedNickname);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }
}
