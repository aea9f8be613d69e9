/* Stand-in for Umeng's auto-update SDK (com.umeng.update, not served by any registry): only the members this app calls. */
package com.umeng.update;

import android.content.Context;

/**
 * Update check against Umeng's update server. That server is not rebuilt and cannot be reached,
 * so a check finds no newer version and shows nothing, as the real agent does offline.
 */
public final class UmengUpdateAgent {
    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
