/* Stand-in for the Sina Weibo SDK 3.x (not served by any registry): only the members this app calls. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A picture shared to Weibo, kept as JPEG bytes (the SDK takes at most 2 MB). */
public class ImageObject extends BaseMediaObject {
    static final int MAX_IMAGE_BYTES = 2 * 1024 * 1024;

    public byte[] imageData;

    public final void setImageObject(Bitmap bitmap) {
        imageData = bitmap == null ? null : compress(bitmap, MAX_IMAGE_BYTES);
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 && imageData.length <= MAX_IMAGE_BYTES;
    }
}
