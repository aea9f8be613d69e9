/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api;

/** A link shared to Weibo: actionUrl is the page, defaultText the text shown with it. */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;

    @Override
    public boolean checkArgs() {
        return super.checkArgs() && actionUrl != null && actionUrl.length() > 0;
    }
}
