/* Stand-in for Tencent QQ connect (not served by any registry): only the members this app calls. */
package com.tencent.tauth;

/**
 * Result of a QQ / Qzone request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
