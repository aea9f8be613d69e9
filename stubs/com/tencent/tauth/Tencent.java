/* Stand-in for Tencent QQ connect (not served by any registry): only the members this app calls. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ / Qzone share for one app id. No QQ client is reached here: each share is checked as QQ
 * checks it (an image-and-text share needs a title and a target URL) and its result is reported
 * to the listener on the main thread: onComplete with {"ret":0}, or onError.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error;
        if (TextUtils.isEmpty(appId)) {
            error = new UiError(-1, "no app id", null);
        } else if (params == null || TextUtils.isEmpty(params.getString("title"))
                || TextUtils.isEmpty(params.getString("targetUrl"))) {
            error = new UiError(-6, "title and targetUrl are required", null);
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException e) {
                    // put with a plain key and int does not throw
                }
                listener.onComplete(result);
            }
        });
    }
}
