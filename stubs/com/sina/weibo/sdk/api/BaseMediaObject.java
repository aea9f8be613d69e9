/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * What a Weibo message carries: an id, a title, a description, a link and a thumbnail (kept as
 * JPEG bytes, as the SDK sends them).
 */
public abstract class BaseMediaObject {
    /** The SDK refuses thumbnails over 32 KB. */
    static final int MAX_THUMB_BYTES = 32 * 1024;

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Keeps the bitmap as JPEG bytes, lowering the quality until it fits in 32 KB. */
    public final void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : compress(bitmap, MAX_THUMB_BYTES);
    }

    static byte[] compress(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 85;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (maxBytes > 0 && out.size() > maxBytes && quality > 0);
        return out.toByteArray();
    }

    /** Whether the message may be sent: an id, and a thumbnail within the limit if there is one. */
    public boolean checkArgs() {
        return identify != null && identify.length() > 0
                && (thumbData == null || thumbData.length <= MAX_THUMB_BYTES);
    }
}
