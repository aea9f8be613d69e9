/* Stand-in for the old WeChat SDK, package com.tencent.mm.sdk (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes the WeChat API. No WeChat app is reached here: the API stands for one (installed, new
 * enough) and checks each request as WeChat would; a request is accepted when the app id is set
 * and the request is valid.
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return !TextUtils.isEmpty(appId) && req != null && req.checkArgs();
            }
        };
    }
}
