/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Asks the Weibo client to post multiMessage. */
public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;

    @Override
    boolean check() {
        return multiMessage != null && multiMessage.checkArgs();
    }
}
