/* Stand-in for SimplifySpan (cn.iwgang:simplifyspan, not served by any registry): only the members this app calls. */
package cn.iwgang.simplifyspan.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * An inline bitmap drawn at width x height pixels; gravity places it against the text line
 * (1 top, 2 center, 3 bottom).
 */
public class SpecialImageUnit {

    public static final String PLACEHOLDER = "\uFFFC";

    private static final int GRAVITY_TOP = 1;
    private static final int GRAVITY_CENTER = 2;

    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;
    private final int mGravity;

    public SpecialImageUnit(Context context, Bitmap bitmap, int width, int height, int gravity) {
        mBitmap = bitmap;
        mWidth = width;
        mHeight = height;
        mGravity = gravity;
    }

    /** A new span for one place in a text (spans must not be shared between places). */
    public ReplacementSpan createSpan() {
        return new ImageSpan();
    }

    private class ImageSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
                fm.top = pfm.top;
                fm.bottom = pfm.bottom;
                int textHeight = pfm.descent - pfm.ascent;
                if (mHeight > textHeight) {
                    // Grow the line evenly around the text so the image fits.
                    int extra = mHeight - textHeight;
                    fm.ascent -= extra / 2;
                    fm.descent += extra - extra / 2;
                    fm.top = Math.min(fm.top, fm.ascent);
                    fm.bottom = Math.max(fm.bottom, fm.descent);
                }
            }
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            if (mBitmap == null || mBitmap.isRecycled()) {
                return;
            }
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            float imageTop;
            if (mGravity == GRAVITY_TOP) {
                imageTop = y + fm.ascent;
            } else if (mGravity == GRAVITY_CENTER) {
                imageTop = y + (fm.ascent + fm.descent) / 2f - mHeight / 2f;
            } else {
                imageTop = y + fm.descent - mHeight;
            }
            canvas.drawBitmap(mBitmap, null, new RectF(x, imageTop, x + mWidth, imageTop + mHeight), paint);
        }
    }
}
