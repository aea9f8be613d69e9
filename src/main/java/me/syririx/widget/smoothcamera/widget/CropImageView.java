/*
 * Keeps the crop frame as a rectangle in the picture's own pixels (mCrop) and maps it into the
 * view only for drawing and hit-testing, through mImageRect and mScale, which layoutImage
 * recomputes on each draw and touch. A touch down picks a handle with handleAt; move events hand
 * view deltas, converted to picture pixels, to drag, which keeps the frame on the picture and
 * above a minimum size, with fixed-ratio corners going through dragCornerWithRatio. A new picture
 * or mode resets the frame through resetFrame, and getCroppedBitmap cuts the rounded frame out of
 * the picture.
 */
package me.syririx.widget.smoothcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it. The user drags the frame's
 * corners or edges to resize it, or inside it to move it; the frame stays on the picture and keeps
 * a ratio chosen by the crop mode (RATIO_FREE: any). getCroppedBitmap returns the framed part of the
 * picture at its own resolution. The frame starts around the whole picture.
 */
public class CropImageView extends ImageView {

    /**
     * ratioX:ratioY is width to height; RATIO_FREE is recognised by ratioX 0, which resetFrame,
     * handleAt and drag all test.
     */
    public enum CropMode {
        RATIO_FREE(0, 0), RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private enum Handle { NONE, MOVE, LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM }

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.RATIO_FREE;
    /** The frame in the picture's own pixels. */
    private final RectF mCrop = new RectF();
    /** Where the picture is drawn in the view, and its scale there. */
    private final RectF mImageRect = new RectF();
    /**
     * View pixels per picture pixel, set by layoutImage; it stays 1 until the first layout with a
     * picture.
     */
    private float mScale = 1f;

    private Handle mHandle = Handle.NONE;
    /**
     * Position of the previous touch event in view pixels; each move is applied as a delta from
     * it.
     */
    private float mLastX;
    private float mLastY;

    private final float mTouchSlop;
    private final float mMinFrame;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path mOverlayPath = new Path();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Touch slop of 24dp and minimum frame of 48dp, both in view pixels; drag converts the
        // minimum to picture pixels.
        mTouchSlop = 24 * density;
        mMinFrame = 48 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint.setStyle(Paint.Style.FILL);
        mHandlePaint.setColor(Color.WHITE);
        mGuidePaint.setStyle(Paint.Style.STROKE);
        mGuidePaint.setStrokeWidth(density);
        mGuidePaint.setColor(0x88FFFFFF);
        mOverlayPaint.setStyle(Paint.Style.FILL);
        mOverlayPaint.setColor(0xAA000000);
        // Even-odd filling leaves the area inside both rectangles of the overlay path unpainted,
        // which is how onDraw darkens only the picture outside the frame.
        mOverlayPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode == null ? CropMode.RATIO_FREE : mode;
        resetFrame();
    }

    public CropMode getCropMode() {
        return mCropMode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // mBitmap is set before super so that, should super reach setImageDrawable with a
        // BitmapDrawable of this same bitmap, the check there sees a match and leaves the reset to
        // the next line.
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mCrop == null) {
            return; // called by ImageView's constructor, before this view's fields exist
        }
        // Only a bitmap set through setImageBitmap can be cropped.
        if (drawable == null || !(drawable instanceof android.graphics.drawable.BitmapDrawable)
                || ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() != mBitmap) {
            // Any other drawable replaces the picture: its bitmap if it has one, else none, which
            // empties the frame.
            mBitmap = drawable instanceof android.graphics.drawable.BitmapDrawable
                    ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
            resetFrame();
        }
    }

    /** The frame in the picture's pixels (a copy); empty without a picture. */
    public RectF getActualCropRect() {
        return new RectF(mCrop);
    }

    /** Sets the frame in the picture's pixels, kept on the picture. */
    public void setActualCropRect(RectF rect) {
        if (mBitmap == null) return;
        // Each side is clamped to the picture; a rect that ends up under 1 picture pixel wide or
        // high, including an inverted one, falls back to the default frame. The mode's ratio and
        // the drag minimum are not applied here.
        mCrop.set(Math.max(0, rect.left), Math.max(0, rect.top),
                Math.min(mBitmap.getWidth(), rect.right), Math.min(mBitmap.getHeight(), rect.bottom));
        if (mCrop.width() < 1 || mCrop.height() < 1) {
            resetFrame();
        }
        invalidate();
    }

    /** The framed part of the picture, or null without a picture. */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        // Rounds the frame to whole pixels and trims width and height so x + w and y + h never
        // pass the bitmap edge. Example: frame left 1156.25 and width 1687.5 on a 4000-wide
        // picture give x 1156 and w min(2844, 1688) = 1688.
        int x = Math.max(0, Math.round(mCrop.left));
        int y = Math.max(0, Math.round(mCrop.top));
        int w = Math.min(mBitmap.getWidth() - x, Math.round(mCrop.width()));
        int h = Math.min(mBitmap.getHeight() - y, Math.round(mCrop.height()));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    /** The frame around the whole picture, or the largest centred frame of the mode's ratio. */
    private void resetFrame() {
        if (mBitmap == null) {
            mCrop.setEmpty();
            invalidate();
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float w = bw;
        float h = bh;
        // Example, a 4000x3000 picture in RATIO_9_16: 4/3 > 0.5625, so the height stays 3000 and w
        // = 3000 * 0.5625 = 1687.5, centred from 1156.25 to 2843.75. In RATIO_1_1 the same picture
        // gets the frame (500, 0, 3500, 3000).
        if (mCropMode.ratioX > 0) {
            float ratio = mCropMode.ratioX / (float) mCropMode.ratioY;
            if (bw / bh > ratio) {
                w = bh * ratio;
            } else {
                h = bw / ratio;
            }
        }
        mCrop.set((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        invalidate();
    }

    private void layoutImage() {
        if (mBitmap == null) {
            mImageRect.setEmpty();
            return;
        }
        // Fits the whole picture inside the padding, keeping its aspect, and centres it. Example:
        // a 1080x1920 view without padding and a 4000x3000 picture give mScale min(0.27, 0.64) =
        // 0.27, a 1080x810 image and mImageRect (0, 555, 1080, 1365). An unmeasured view gives an
        // empty rect, which stops onDraw and onTouchEvent.
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0) {
            mImageRect.setEmpty();
            return;
        }
        mScale = Math.min(availW / mBitmap.getWidth(), availH / mBitmap.getHeight());
        float w = mBitmap.getWidth() * mScale;
        float h = mBitmap.getHeight() * mScale;
        float left = getPaddingLeft() + (availW - w) / 2f;
        float top = getPaddingTop() + (availH - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
    }

    private RectF frameInView() {
        // With the numbers above, the frame (500, 0, 3500, 3000) maps to (135, 555, 945, 1365) in
        // the view.
        return new RectF(mImageRect.left + mCrop.left * mScale, mImageRect.top + mCrop.top * mScale,
                mImageRect.left + mCrop.right * mScale, mImageRect.top + mCrop.bottom * mScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layoutImage();
        if (mBitmap == null || mBitmap.isRecycled() || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        RectF frame = frameInView();

        mOverlayPath.reset();
        mOverlayPath.addRect(mImageRect, Path.Direction.CW);
        mOverlayPath.addRect(frame, Path.Direction.CW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);

        // Two guide lines each way split the frame into thirds; the corner dots have radius
        // mTouchSlop / 4, that is 6dp.
        float thirdW = frame.width() / 3f;
        float thirdH = frame.height() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(frame.left + thirdW * i, frame.top, frame.left + thirdW * i, frame.bottom, mGuidePaint);
            canvas.drawLine(frame.left, frame.top + thirdH * i, frame.right, frame.top + thirdH * i, mGuidePaint);
        }
        canvas.drawRect(frame, mFramePaint);
        float r = mTouchSlop / 4f;
        canvas.drawCircle(frame.left, frame.top, r, mHandlePaint);
        canvas.drawCircle(frame.right, frame.top, r, mHandlePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, mHandlePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        layoutImage();
        if (mImageRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that hits no handle returns false, so this view gets no more events of
                // that gesture; a hit stops the parent, such as a scrolling container, from taking
                // the gesture over.
                mHandle = handleAt(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                if (mHandle != Handle.NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mHandle != Handle.NONE;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == Handle.NONE) return false;
                // Dividing by mScale turns view pixels into picture pixels: a 27-pixel finger move
                // at scale 0.27 moves the frame by 100 picture pixels.
                drag((event.getX() - mLastX) / mScale, (event.getY() - mLastY) / mScale);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandle = Handle.NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
            default:
                return mHandle != Handle.NONE;
        }
    }

    private Handle handleAt(float x, float y) {
        RectF frame = frameInView();
        // Each test allows mTouchSlop on both sides of a frame line. Corners win over edges and
        // edges over moving, so on a frame smaller than twice the slop the corners take most
        // touches. Edge handles exist only in RATIO_FREE, so fixed-ratio modes resize only from
        // corners.
        boolean nearLeft = Math.abs(x - frame.left) <= mTouchSlop;
        boolean nearRight = Math.abs(x - frame.right) <= mTouchSlop;
        boolean nearTop = Math.abs(y - frame.top) <= mTouchSlop;
        boolean nearBottom = Math.abs(y - frame.bottom) <= mTouchSlop;
        boolean withinX = x >= frame.left - mTouchSlop && x <= frame.right + mTouchSlop;
        boolean withinY = y >= frame.top - mTouchSlop && y <= frame.bottom + mTouchSlop;
        if (nearLeft && nearTop) return Handle.LEFT_TOP;
        if (nearRight && nearTop) return Handle.RIGHT_TOP;
        if (nearLeft && nearBottom) return Handle.LEFT_BOTTOM;
        if (nearRight && nearBottom) return Handle.RIGHT_BOTTOM;
        boolean free = mCropMode.ratioX == 0;
        if (free && nearLeft && withinY) return Handle.LEFT;
        if (free && nearRight && withinY) return Handle.RIGHT;
        if (free && nearTop && withinX) return Handle.TOP;
        if (free && nearBottom && withinX) return Handle.BOTTOM;
        if (frame.contains(x, y)) return Handle.MOVE;
        return Handle.NONE;
    }

    /** Moves the dragged part of the frame by (dx, dy) picture pixels, keeping it on the picture. */
    private void drag(float dx, float dy) {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        // Minimum frame side in picture pixels: 48dp over the scale, capped at the picture's
        // shorter side so a small picture can still hold it. Example: density 3 and scale 0.27
        // give 144 / 0.27 = 533.3.
        float min = Math.min(mMinFrame / mScale, Math.min(bw, bh));
        RectF c = mCrop;
        if (mHandle == Handle.MOVE) {
            // A move shifts the whole frame, its step clamped so no side leaves the picture; the
            // size never changes.
            dx = Math.max(-c.left, Math.min(bw - c.right, dx));
            dy = Math.max(-c.top, Math.min(bh - c.bottom, dy));
            c.offset(dx, dy);
            return;
        }
        if (mCropMode.ratioX > 0) {
            dragCornerWithRatio(dx, dy, min);
            return;
        }
        if (mHandle == Handle.LEFT || mHandle == Handle.LEFT_TOP || mHandle == Handle.LEFT_BOTTOM) {
            // Each dragged side is clamped between the picture edge and min away from the opposite
            // side, which does not move.
            c.left = Math.max(0, Math.min(c.right - min, c.left + dx));
        }
        if (mHandle == Handle.RIGHT || mHandle == Handle.RIGHT_TOP || mHandle == Handle.RIGHT_BOTTOM) {
            c.right = Math.min(bw, Math.max(c.left + min, c.right + dx));
        }
        if (mHandle == Handle.TOP || mHandle == Handle.LEFT_TOP || mHandle == Handle.RIGHT_TOP) {
            c.top = Math.max(0, Math.min(c.bottom - min, c.top + dy));
        }
        if (mHandle == Handle.BOTTOM || mHandle == Handle.LEFT_BOTTOM || mHandle == Handle.RIGHT_BOTTOM) {
            c.bottom = Math.min(bh, Math.max(c.top + min, c.bottom + dy));
        }
    }

    /** A corner drag in a fixed-ratio mode: the opposite corner stays, the width follows dx. */
    private void dragCornerWithRatio(float dx, float dy, float min) {
        float ratio = mCropMode.ratioX / (float) mCropMode.ratioY;
        RectF c = mCrop;
        boolean left = mHandle == Handle.LEFT_TOP || mHandle == Handle.LEFT_BOTTOM;
        boolean top = mHandle == Handle.LEFT_TOP || mHandle == Handle.RIGHT_TOP;
        // Only corner handles reach here, since handleAt offers edges only in RATIO_FREE and drag
        // settles MOVE first. Dragging a left corner rightwards (positive dx) shrinks the width.
        float width = c.width() + (left ? -dx : dx);
        float maxW = left ? c.right : mBitmap.getWidth() - c.left;
        float maxH = top ? c.bottom : mBitmap.getHeight() - c.top;
        // Capped by the room between the fixed corner and the picture's edges, with the vertical
        // room turned into a width through the ratio.
        width = Math.min(width, Math.min(maxW, maxH * ratio));
        // Raised so that both the width and the height (width / ratio) are at least min.
        width = Math.max(width, Math.max(min, min * ratio));
        // The cap is applied again so that, when the minimum and the room conflict, staying on the
        // picture wins. Example in RATIO_1_1: frame (500, 0, 3500, 3000) on 4000x3000 dragged
        // right-bottom by dx 200 asks for 3200, but the 3000 of vertical room keeps the width at
        // 3000.
        width = Math.min(width, Math.min(maxW, maxH * ratio));
        float height = width / ratio;
        if (left) c.left = c.right - width; else c.right = c.left + width;
        if (top) c.top = c.bottom - height; else c.bottom = c.top + height;
    }
}
