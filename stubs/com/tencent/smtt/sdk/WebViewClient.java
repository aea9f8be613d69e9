/* Stand-in for Tencent X5 WebViewClient (com.tencent.smtt.sdk, TBS SDK, not served): only the members this app calls. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Told by a {@link WebView} about its page loads; the defaults do what the system client does. */
public class WebViewClient {

    /** Returns true when the client has handled the URL itself; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
