package me.syririx.utils;

import android.graphics.Bitmap;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Stack blur of a bitmap (the blurred backdrop behind the older version's popup windows). The
 * app already carries one stack blur (Genius blur's StackBlur, which WheelPopWindow uses), so this
 * hands the work to it.
 */
public class FastBlur {

    /**
     * Blurs sentBitmap by radius. With canReuseInBitmap and a mutable ARGB_8888 bitmap the bitmap
     * itself is blurred and returned; otherwise a blurred copy is returned. Returns null for a null
     * bitmap.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        return StackBlur.blur(sentBitmap, radius, canReuseInBitmap);
    }
}
