/* Stand-in for JsBridge (lzyzsd, not served by any registry): only the members this app calls. */
package com.github.lzyzsd.jsbridge;

/**
 * Java side of a bridge handler: gets the page's data and a function that answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
