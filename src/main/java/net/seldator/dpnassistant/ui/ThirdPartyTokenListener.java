/*
 * Receives the authorization result from the social login SDK, keeps the access token on
 * LoginActivity and then asks the activity to fetch the platform profile. Errors and cancellation
 * are ignored.
 */
package net.seldator.dpnassistant.ui;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import net.seldator.dpnassistant.common.ApiUrlBuilder;
import net.seldator.dpnassistant.util.LogUtil;

import java.util.Map;

/**
 * 第三方Token listener
 */
class ThirdPartyTokenListener implements UMAuthListener {
    final LoginActivity activity;

    ThirdPartyTokenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> result) {
        // The full result map is logged only when ApiUrlBuilder.DEBUG is set.
        if (ApiUrlBuilder.DEBUG)
            LogUtil.logError("debug", result.toString());
        // The token must be stored before fetchPlatformInfo runs, because the profile step later
        // sends activity.accessToken with the login request.
        activity.accessToken = result.get("access_token");
        activity.fetchPlatformInfo(platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}
