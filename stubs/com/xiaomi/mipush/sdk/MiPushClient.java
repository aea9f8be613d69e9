/* Stand-in for Xiaomi MiPush (not served by any registry): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Push registration without Xiaomi's servers: the registration id is derived from the app id and
 * Settings.Secure.ANDROID_ID and kept in preferences. Each command's result is broadcast to the
 * app's PushMessageReceiver subclasses declared in its manifest.
 */
public class MiPushClient {
    private static final String PREFS = "mipush_standin";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ALIAS = "alias";

    /**
     * appKey is never used here, so any key registers, unlike MiPush, whose servers check it; the
     * id stays the same on each call while appId is unchanged.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null || !TextUtils.equals(appId, prefs.getString(KEY_APP_ID, null))) {
            String seed = appId + ":" + context.getPackageName() + ":" + deviceId(context);
            regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).putString(KEY_APP_ID, appId).apply();
        }
        Logger.log("register ok, regId " + regId);
        send(context, PushMessageReceiver.KIND_REGISTER, "register", regId);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        // Account and alias are only stored on the device and echoed back to the receiver; unlike
        // MiPush, nothing reaches a server, so no push is addressed by them.
        prefs(context).edit().putString(KEY_ACCOUNT, userAccount).apply();
        Logger.log("set-account " + userAccount);
        send(context, PushMessageReceiver.KIND_COMMAND, "set-account", userAccount);
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        Logger.log("set-alias " + alias);
        send(context, PushMessageReceiver.KIND_COMMAND, "set-alias", alias);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = prefs(context);
        String kept = prefs.getString("device_id", null);
        if (kept == null) {
            kept = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", kept).apply();
        }
        return kept;
    }

    /** Sends a command result to each PushMessageReceiver subclass the manifest declares. */
    private static void send(Context context, String kind, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS,
                new ArrayList<>(Arrays.asList(argument)));
        // The result code is always 0 (success) here, whereas with MiPush the server's answer sets
        // it and can be an error code.
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        ArrayList<String> receivers = pushReceivers(context);
        if (receivers.isEmpty()) {
            context.sendBroadcast(intent);
            return;
        }
        for (String receiver : receivers) {
            context.sendBroadcast(new Intent(intent).setClassName(context.getPackageName(), receiver));
        }
    }

    private static ArrayList<String> pushReceivers(Context context) {
        ArrayList<String> names = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return names;
            }
            for (ActivityInfo receiver : info.receivers) {
                try {
                    Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                    if (PushMessageReceiver.class.isAssignableFrom(type)) {
                        names.add(receiver.name);
                    }
                } catch (ClassNotFoundException ignored) {
                    // a receiver of another library: not ours to call
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: the plain broadcast above still reaches receivers with the action
        }
        return names;
    }
}
