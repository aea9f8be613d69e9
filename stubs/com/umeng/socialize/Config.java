/* Stand-in for Umeng share 6.x (not served by any registry): only the members this app calls. */
package com.umeng.socialize;

/**
 * Global share switches. The stand-in opens no app store, so isJumptoAppStore is only kept.
 */
public class Config {
    public static boolean isJumptoAppStore = false;
}
