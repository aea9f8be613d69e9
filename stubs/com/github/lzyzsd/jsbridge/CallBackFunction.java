/* Stand-in for JsBridge (lzyzsd, not served by any registry): only the members this app calls. */
package com.github.lzyzsd.jsbridge;

/**
 * Answers a call from the page; the data reaches the page's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
