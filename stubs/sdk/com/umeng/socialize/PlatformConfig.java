// Stand-in for the Umeng share SDK's PlatformConfig: no Umeng service here, every call is a no-op.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String secret) {
    }

    public static void setSinaWeibo(String appKey, String secret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
