/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Single sign-on through the Weibo client, for one activity and one app identity. */
public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * The host's onActivityResult, passed on. The app starts no authorisation through this
     * handler (no Weibo client is reached), so no result is ever waited for and this finishes
     * nothing.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
