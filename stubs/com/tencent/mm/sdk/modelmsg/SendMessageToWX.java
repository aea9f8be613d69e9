/* Stand-in for the old WeChat SDK, package com.tencent.mm.sdk (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sending a message to a WeChat chat or to Moments. */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** scene: a chat. */
        public static final int WXSceneSession = 0;
        /** scene: Moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }
}
