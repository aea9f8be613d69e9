/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.exception;

/** A Weibo authorisation or request failure. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
