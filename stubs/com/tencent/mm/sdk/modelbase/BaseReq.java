/* Stand-in for the old WeChat SDK, package com.tencent.mm.sdk (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; transaction names it so that its answer can be matched. */
public abstract class BaseReq {
    public String transaction;

    /** Whether the request may be sent. */
    public abstract boolean checkArgs();
}
