/* Stand-in for Tencent QQ connect (not served by any registry): only the members this app calls. */
package com.tencent.tauth;

/**
 * The error handed to IUiListener.onError: a code, a message and a detail.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
