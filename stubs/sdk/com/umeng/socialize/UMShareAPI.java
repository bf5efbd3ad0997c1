// Stand-in for the Umeng social SDK's UMShareAPI: no platform app here, so a sign-in completes at
// once through the app's listener, with an identity made from the platform's name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("access_token", name(platform) + "-token");
        listener.onComplete(platform, 0, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", name(platform) + "-uid");
        data.put("openid", name(platform) + "-uid");
        data.put("screen_name", name(platform) + "_user");
        data.put("profile_image_url", "");
        listener.onComplete(platform, 0, data);
    }

    /**
     * Does nothing here, because the listener has already been called; in the Umeng SDK this call
     * forwards the platform app's answer to it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String name(SHARE_MEDIA platform) {
        return platform.name().toLowerCase();
    }
}
