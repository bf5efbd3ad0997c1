// Stand-in for the Umeng share SDK's PlatformConfig: keeps each platform's app key.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String> keys = new HashMap<String, String>();

    public static void setWeixin(String appId, String secret) {
        keys.put("weixin", appId);
    }

    public static void setSinaWeibo(String appKey, String secret) {
        keys.put("sina", appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("qq", appId);
    }
}
