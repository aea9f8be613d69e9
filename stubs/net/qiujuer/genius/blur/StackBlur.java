/* Stand-in for Genius blur (net.qiujuer.genius:blur, not served by any registry): only the members this app calls. */
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within the radius, weighted by
 * a triangle (nearer pixels count more). The triangle is built from two box passes per
 * direction, a trailing window then a leading one, each radius + 1 wide.
 * The library's two native variants have no native code here and run the same blur.
 */
public final class StackBlur {

    private StackBlur() {
    }

    /**
     * Blurs original by radius. With canReuseInBitmap and a mutable original, original itself is
     * changed and returned; otherwise a blurred copy is returned and original is left as it was.
     */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                && original.getConfig() == Bitmap.Config.ARGB_8888
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            pass(pixels, tmp, y * w, 1, w, -radius, 0);
            pass(tmp, pixels, y * w, 1, w, 0, radius);
        }
        for (int x = 0; x < w; x++) {
            pass(pixels, tmp, x, w, h, -radius, 0);
            pass(tmp, pixels, x, w, h, 0, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        return blur(original, radius, canReuseInBitmap);
    }

    public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
        return blur(original, radius, canReuseInBitmap);
    }

    /**
     * One box pass over a line of n pixels that starts at start and steps by stride: out[i] is
     * the mean of in[i + lo .. i + hi], edge pixels repeated past the ends.
     */
    private static void pass(int[] in, int[] out, int start, int stride, int n, int lo, int hi) {
        int div = hi - lo + 1;
        int half = div / 2;
        int sa = 0;
        int sr = 0;
        int sg = 0;
        int sb = 0;
        for (int k = lo; k <= hi; k++) {
            int p = in[start + clamp(k, n) * stride];
            sa += p >>> 24;
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        for (int i = 0; i < n; i++) {
            out[start + i * stride] = ((sa + half) / div) << 24 | ((sr + half) / div) << 16
                    | ((sg + half) / div) << 8 | ((sb + half) / div);
            int gone = in[start + clamp(i + lo, n) * stride];
            int come = in[start + clamp(i + hi + 1, n) * stride];
            sa += (come >>> 24) - (gone >>> 24);
            sr += ((come >> 16) & 0xff) - ((gone >> 16) & 0xff);
            sg += ((come >> 8) & 0xff) - ((gone >> 8) & 0xff);
            sb += (come & 0xff) - (gone & 0xff);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
