/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api.share;

/** Receivers of what the Weibo client sends back. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
