/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api.share;

/** A request to the Weibo client; transaction names it so that its response can be matched. */
public abstract class BaseRequest {
    public String transaction;

    abstract boolean check();
}
