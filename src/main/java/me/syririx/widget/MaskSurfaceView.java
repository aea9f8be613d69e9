package me.syririx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

import me.syririx.utils.BitmapUtils;

/**
 * The camera screens' crop mask, laid over the preview surface: everything outside a centred
 * frame of the mask size is dimmed, and the frame gets a thin border with corner marks. The camera
 * screens crop the photo to this frame (getMaskSize).
 * There is no device camera here, so the preview surface stays plain; when the system property
 * "syririx.camera.picture" names a picture (the one the camera stand-ins hand over as the shot),
 * it is shown under the mask, filling the view, so the frame shows what will be cropped.
 */
public class MaskSurfaceView extends View {

    /** Same property as the camera stand-ins (CameraManager, CameraView): the picture the camera sees. */
    public static final String PICTURE_PROPERTY = "syririx.camera.picture";

    private int mMaskWidth;
    private int mMaskHeight;
    private Bitmap mPreview;
    private String mPreviewPath;

    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mFrame = new RectF();
    private final float mCornerLength;

    public MaskSurfaceView(Context context) {
        this(context, null);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDimPaint.setStyle(Paint.Style.FILL);
        mDimPaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(3 * density);
        mCornerPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        mCornerLength = 16 * density;
    }

    /** The frame's size in pixels; it is kept centred in the view. */
    public void setMaskSize(int width, int height) {
        mMaskWidth = Math.max(0, width);
        mMaskHeight = Math.max(0, height);
        invalidate();
    }

    /** {width, height} of the frame as set (0, 0 before setMaskSize). */
    public int[] getMaskSize() {
        return new int[]{mMaskWidth, mMaskHeight};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadPreview(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPreview != null) {
            mPreview.recycle();
            mPreview = null;
            mPreviewPath = null;
        }
    }

    /** Decodes the given picture, sampled near the view's size; nothing when the property is unset. */
    private void loadPreview(int w, int h) {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || !new File(path).isFile() || w <= 0 || h <= 0) {
            return;
        }
        if (path.equals(mPreviewPath) && mPreview != null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(path, w, h);
        if (bitmap != null) {
            mPreview = bitmap;
            mPreviewPath = path;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mPreview != null) {
            canvas.drawBitmap(mPreview, centreCrop(mPreview.getWidth(), mPreview.getHeight(), w, h),
                    new Rect(0, 0, w, h), mBitmapPaint);
        }
        if (mMaskWidth == 0 || mMaskHeight == 0) {
            return;
        }
        float left = (w - Math.min(mMaskWidth, w)) / 2f;
        float top = (h - Math.min(mMaskHeight, h)) / 2f;
        mFrame.set(left, top, w - left, h - top);
        // The four dimmed bands around the frame.
        canvas.drawRect(0, 0, w, mFrame.top, mDimPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mDimPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mDimPaint);
        canvas.drawRect(mFrame, mBorderPaint);
        drawCorners(canvas);
    }

    private void drawCorners(Canvas canvas) {
        float l = mFrame.left;
        float t = mFrame.top;
        float r = mFrame.right;
        float b = mFrame.bottom;
        float c = Math.min(mCornerLength, Math.min(mFrame.width(), mFrame.height()) / 2f);
        canvas.drawLine(l, t, l + c, t, mCornerPaint);
        canvas.drawLine(l, t, l, t + c, mCornerPaint);
        canvas.drawLine(r, t, r - c, t, mCornerPaint);
        canvas.drawLine(r, t, r, t + c, mCornerPaint);
        canvas.drawLine(l, b, l + c, b, mCornerPaint);
        canvas.drawLine(l, b, l, b - c, mCornerPaint);
        canvas.drawLine(r, b, r - c, b, mCornerPaint);
        canvas.drawLine(r, b, r, b - c, mCornerPaint);
    }

    /** The part of a bw x bh picture that fills a vw x vh view keeping its ratio (centre crop). */
    private static Rect centreCrop(int bw, int bh, int vw, int vh) {
        if (vw <= 0 || vh <= 0) {
            return new Rect(0, 0, bw, bh);
        }
        if ((long) bw * vh > (long) bh * vw) {
            int cw = (int) ((long) bh * vw / vh);
            int x = (bw - cw) / 2;
            return new Rect(x, 0, x + cw, bh);
        }
        int ch = (int) ((long) bw * vh / vw);
        int y = (bh - ch) / 2;
        return new Rect(0, y, bw, y + ch);
    }
}
