/* Stand-in for Umeng share 6.x (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in with a social platform. No platform is reached: the account answered is this device's
 * own, with an id derived from Settings.Secure.ANDROID_ID (stable across sign-ins), the device
 * name as user name and a fresh access token per sign-in.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_socialize_standin";
    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, String> tokens = new EnumMap<>(SHARE_MEDIA.class);
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * The Sina auth type in a config set here is kept but never read, unlike Umeng, where it
     * chooses how Weibo sign-in is done; a null config is ignored.
     */
    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    /**
     * Answers at once with a fresh token and opens no platform app or page, unlike Umeng; the
     * listener hears onStart and then onComplete (onError only for a null platform), and onCancel
     * is never called.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = account(platform, newToken(platform));
        deliver(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String token;
        synchronized (tokens) {
            token = tokens.get(platform);
        }
        final Map<String, String> data = account(platform, token != null ? token : newToken(platform));
        String name = deviceName();
        data.put("name", name);
        data.put("screen_name", name);
        // Avatar and gender always come back empty here, unlike Umeng, which fills them from the
        // platform's profile.
        data.put("iconurl", "");
        data.put("profile_image_url", "");
        data.put("avatar_large", "");
        data.put("gender", "");
        deliver(platform, ACTION_GET_PROFILE, data, listener);
    }

    /** Nothing is started in another app, so no result is waited for here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                         final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (platform == null) {
                    listener.onError(null, action, new IllegalArgumentException("no platform"));
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }

    private String newToken(SHARE_MEDIA platform) {
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (tokens) {
            tokens.put(platform, token);
        }
        return token;
    }

    /** The device's account on a platform: ids as each platform names them, plus the token. */
    private Map<String, String> account(SHARE_MEDIA platform, String token) {
        Map<String, String> data = new HashMap<>();
        if (platform == null) {
            return data;
        }
        String seed = platform.name() + ":" + PlatformConfig.appKey(platform) + ":" + deviceId();
        UUID id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        String openId = id.toString().replace("-", "").toUpperCase();
        String uid = platform == SHARE_MEDIA.SINA
                ? String.valueOf(1000000000L + (id.getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L)
                : openId;
        String expiresIn = String.valueOf(90L * 24 * 3600);
        data.put("uid", uid);
        data.put("openid", openId);
        data.put("accessToken", token);
        data.put("access_token", token);
        data.put("expiration", expiresIn);
        data.put("expires_in", expiresIn);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            String unionSeed = "unionid:" + deviceId();
            data.put("unionid", UUID.nameUUIDFromBytes(unionSeed.getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", ""));
        }
        return data;
    }

    /** ANDROID_ID, or (where the system has none) an id made once and kept for this install. */
    private String deviceId() {
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String kept = prefs.getString("device_id", null);
        if (kept == null) {
            kept = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", kept).apply();
        }
        return kept;
    }

    private String deviceName() {
        String name = null;
        if (Build.VERSION.SDK_INT >= 25) {
            name = Settings.Global.getString(appContext.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (TextUtils.isEmpty(name)) {
            name = Build.MODEL;
        }
        return TextUtils.isEmpty(name) ? "Android" : name;
    }
}
