/*
 * Request parameter set whose every instance, through either constructor, starts with the same
 * device, app and signing form fields before the caller adds its own. putGlobalParams reads the
 * clock once, in seconds, and uses that one timestamp both as a field and as input to
 * getSignature. getSignature sorts four strings, joins them and hashes the result.
 */
package me.syririx.net;

import android.os.Build;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.HttpCycleContext;

import java.util.ArrayList;
import java.util.Collections;

import me.syririx.common.App;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Utils;

public class RequestParams extends cn.finalteam.okhttpfinal.RequestParams {
    private static final String DEVICEID = "mid";
    private static final String PLATFORM = "platform";
    private static final String MODEL = "phone_model";
    private static final String OS = "os";
    private static final String VERSION = "app_version";
    private static final String TIMESTAMP = "timestamp";
    private static final String NONCE = "nonce";
    private static final String SIGNATURE = "signature";

    //openapi验证
    private static final String SRF_KEY = "srf_key";
    private static final String SRF_AUTH = "srf_auth";

    public RequestParams() {
        super();
        putGlobalParams();
    }

    public RequestParams(HttpCycleContext params) {
        super(params);
        putGlobalParams();
    }

    private void putGlobalParams() {
        // Computed once so the timestamp field and the signed timestamp always match; two clock
        // reads could fall on either side of a second boundary.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        addFormDataPart(DEVICEID, Utils.getUniquePsuedoID());
        addFormDataPart(PLATFORM, "android");
        // isEmpty also covers null, so the model field is never null.
        addFormDataPart(MODEL, TextUtils.isEmpty(Build.MODEL)?"":Build.MODEL);
        addFormDataPart(OS, Build.VERSION.RELEASE);
        addFormDataPart(VERSION, Utils.getVersionName(App.getInstance()));
        addFormDataPart(TIMESTAMP, timestamp);
        addFormDataPart(NONCE, "syririx_app");
        addFormDataPart(SIGNATURE, getSignature(timestamp));

        addFormDataPart(SRF_KEY, PersistenceUtils.getSrfKey());
        addFormDataPart(SRF_AUTH, PersistenceUtils.getSrfAuth());
    }

    private static String getSignature(String timestamp) {
        ArrayList<String> tmpList = new ArrayList<>();
        tmpList.add(timestamp);
        tmpList.add("API_TOKEN_PLACEHOLDER");
        tmpList.add("syririx_app");
        tmpList.add(Utils.getUniquePsuedoID());
        // Natural string order puts the all-digit timestamp before the uppercase-led token string,
        // which sorts before the lowercase nonce; the device ID lands wherever its characters put
        // it.
        Collections.sort(tmpList);

        StringBuilder sb = new StringBuilder();
        for (String str : tmpList) {
            sb.append(str);
        }

        return Utils.SHA1(sb.toString());
    }
}
