/* Stand-in for Tencent X5 WebSettings (com.tencent.smtt.sdk, TBS SDK, not served): only the members this app calls, on Android's WebSettings. */
package com.tencent.smtt.sdk;

/** The settings of the system web view behind a {@link WebView}. */
public class WebSettings {

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }
}
