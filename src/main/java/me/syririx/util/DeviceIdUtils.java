package me.syririx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import me.syririx.common.App;

/**
 * Device id sent as "mid" with every request and used as the push alias.
 * ANDROID_ID when the system gives one; otherwise a random id kept in the "device" preferences,
 * so the value stays the same across starts.
 */
public class DeviceIdUtils {

    private static final String PREFS_NAME = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String sDeviceId;

    public static synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        Context context = App.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // "9774d56d682e549c" is the id many old devices share, so it is not used.
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
        return sDeviceId;
    }
}
