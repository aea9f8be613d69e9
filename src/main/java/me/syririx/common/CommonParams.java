/*
 * Builds the map of common parameters sent with a request; LinkedHashMap keeps the put order, so
 * entries iterate in the order create adds them. create gathers device and build details, the app
 * version, a timestamp, a fixed nonce and a signature derived from that same timestamp, then
 * appends the signed-in user's srf key and auth from UserPrefs. It reads App.getInstance(), so it
 * can only run after App.onCreate.
 */
package me.syririx.common;

import android.os.Build;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import me.syririx.util.AppUtil;
import me.syririx.util.DeviceIdUtils;
import me.syririx.util.Sha1Utils;

/**
 * @describe 公共请求参数
 *
 *  签名：将时间戳、token、nonce和设备id按字典序排序后拼接，再进行sha1编码
 */
public class CommonParams extends LinkedHashMap<String, String> {

    private static final String KEY_MID = "mid";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_PHONE_MODEL = "phone_model";
    private static final String KEY_OS = "os";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_SRF_AUTH = "srf_auth";
    private static final String KEY_SRF_KEY = "srf_key";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_NONCE = "nonce";
    private static final String KEY_SIGNATURE = "signature";

    public static CommonParams create() {
        CommonParams params = new CommonParams();
        // Seconds, not milliseconds: 1700000000123 ms / 1000 gives "1700000000"; the same string
        // goes into both the timestamp entry and the signature, so the two agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        params.put(KEY_MID, DeviceIdUtils.getDeviceId());
        params.put(KEY_PLATFORM, "android");
        // TextUtils.isEmpty is true for null too, so the entry is "" when the model is missing.
        params.put(KEY_PHONE_MODEL, TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
        params.put(KEY_OS, Build.VERSION.RELEASE);
        params.put(KEY_APP_VERSION, AppUtil.getVersionName(App.getInstance()));
        params.put(KEY_TIMESTAMP, timestamp);
        // This nonce literal is repeated in sign, so both places must change together or the
        // signature no longer covers the sent nonce.
        params.put(KEY_NONCE, "syririx_app");
        params.put(KEY_SIGNATURE, sign(timestamp));

        // UserPrefsImpl falls back to PersistenceUtils values for these keys, and stores "" when
        // none.
        UserPrefs userPrefs = Treasure.get(App.getInstance(), UserPrefs.class);
        params.put(KEY_SRF_KEY, userPrefs.getSrfKey());
        params.put(KEY_SRF_AUTH, userPrefs.getSrfAuth());
        return params;
    }

    private static String sign(String timestamp) {
        ArrayList<String> list = new ArrayList<>();
        list.add(timestamp);
        list.add("YOUR_API_TOKEN");
        list.add("syririx_app");
        list.add(DeviceIdUtils.getDeviceId());
        // Uses natural String order, so the result does not depend on the order of the add calls.
        // Digits sort before letters, so "1700000000" comes before "syririx_app".
        Collections.sort(list);
        // The sorted strings are joined with no separator before hashing, so the digest depends on
        // both their content and their sorted order.
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
        }
        return Sha1Utils.sha1(sb.toString());
    }

}
