package me.syririx.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the older screens.
 */
public class ImageUtils {

    /**
     * The thumbnail that goes with a WeChat share: the picture scaled down, keeping its shape, so
     * that its longer side is at most Constants.THUMB_SIZE pixels (WeChat refuses thumbnails over
     * 32 KB). A smaller picture is returned as it is; null gives null (a share without thumbnail).
     */
    public static Bitmap getWeChatShareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= Constants.THUMB_SIZE) {
            return bitmap;
        }
        float scale = Constants.THUMB_SIZE / (float) longer;
        int thumbWidth = Math.max(1, Math.round(width * scale));
        int thumbHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
    }
}
