/* Stand-in for Tencent QQ connect (not served by any registry): only the members this app calls. */
package com.tencent.tauth;

/**
 * The error handed to IUiListener.onError. The app only passes it along, so it holds no members.
 */
public class UiError {
}
