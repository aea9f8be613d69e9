/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    /** A fresh id for a media object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
