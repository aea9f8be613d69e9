/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api.share;

/** The Weibo client's answer: errCode 0 ok, 1 cancelled, 2 failed (errMsg says why). */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
