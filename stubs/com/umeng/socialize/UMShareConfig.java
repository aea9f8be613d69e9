/* Stand-in for Umeng share 6.x (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

/**
 * Share options handed to UMShareAPI.setShareConfig.
 */
public class UMShareConfig {
    int sinaAuthType;

    public UMShareConfig setSinaAuthType(int authType) {
        this.sinaAuthType = authType;
        return this;
    }
}
