/* Stand-in for Tencent X5 WebChromeClient (com.tencent.smtt.sdk, TBS SDK, not served): only the members this app calls. */
package com.tencent.smtt.sdk;

/** Told by a {@link WebView} about its page's title and loading progress. */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
