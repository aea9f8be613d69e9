/* Stand-in for Umeng share 6.x (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the app key of each platform; sign-in ids are derived per app key, as the real platforms do.
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_KEYS = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(appId, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put(appKey, SHARE_MEDIA.SINA);
    }

    public static void setQQZone(String appId, String appKey) {
        put(appId, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    private static synchronized void put(String key, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            APP_KEYS.put(platform, key == null ? "" : key);
        }
    }

    static synchronized String appKey(SHARE_MEDIA platform) {
        String key = APP_KEYS.get(platform);
        return key == null ? "" : key;
    }
}
