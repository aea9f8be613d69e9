/* Stand-in for Umeng's online-parameter SDK (com.umeng.onlineconfig, not served by any registry): only the members this app calls. */
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Online parameters kept on Umeng's server (the 5.x analytics MobclickAgent.updateOnlineConfig,
 * moved here in 6.x). That server is not rebuilt and cannot be reached, so an update fetches
 * nothing and the app keeps its built-in values, as the real agent does offline.
 */
public final class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }
}
