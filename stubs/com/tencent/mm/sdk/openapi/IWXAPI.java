/* Stand-in for the old WeChat SDK, package com.tencent.mm.sdk (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat entry of the app (made by WXAPIFactory.createWXAPI). */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
