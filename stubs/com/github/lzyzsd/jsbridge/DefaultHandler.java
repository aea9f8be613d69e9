/* Stand-in for JsBridge (lzyzsd, not served by any registry): only the members this app calls. */
package com.github.lzyzsd.jsbridge;

/**
 * Handles page calls that name no registered handler: answers with an empty string so the
 * page's callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
