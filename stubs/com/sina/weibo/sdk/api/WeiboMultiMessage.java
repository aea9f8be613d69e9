/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api;

/** One Weibo post: a picture and a media object (a link); either may be absent. */
public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    /** Sendable when it holds something and every part it holds is valid. */
    public boolean checkArgs() {
        if (imageObject == null && mediaObject == null) {
            return false;
        }
        return (imageObject == null || imageObject.checkArgs())
                && (mediaObject == null || mediaObject.checkArgs());
    }
}
