/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing.loader;

/** Told when a raw image has been shown, or why it could not be. */
public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
