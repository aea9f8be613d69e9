/* Stand-in for the old WeChat SDK, package com.tencent.mm.sdk (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelmsg;

/** A web page shared to WeChat: its URL, at most 10 KB long. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10 * 1024;
    }
}
