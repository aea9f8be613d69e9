/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Makes the share API. No Weibo client is reached here: the API stands for one (installed,
 * registered once an app key is given), checks each request as the client would, and reads the
 * client's answer from an intent's extras (the SDK's keys) when one comes back.
 */
public final class WeiboShareSDK {
    static final String KEY_ERRCODE = "_weibo_resp_errcode";
    static final String KEY_ERRMSG = "_weibo_resp_errstr";
    static final String KEY_TRANSACTION = "_weibo_transaction";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = !TextUtils.isEmpty(appKey);
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return registered && activity != null && request != null && request.check();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (handler == null || extras == null || !extras.containsKey(KEY_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = extras.getInt(KEY_ERRCODE);
                response.errMsg = extras.getString(KEY_ERRMSG);
                response.transaction = extras.getString(KEY_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
