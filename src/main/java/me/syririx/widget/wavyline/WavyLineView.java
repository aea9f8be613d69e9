/*
 * Draws a sine wave across the padded width, vertically centred in the padded height. Amplitude
 * and stroke width are kept in dp and turned into pixels with the screen density on use; the
 * measured height is just enough for both peaks and the stroke. The path is rebuilt from scratch
 * on every draw, one segment per pixel column.
 */
package me.syririx.widget.wavyline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal wavy line across the view's width, centred on its height: y = amplitude *
 * sin(period * x). Amplitude and stroke width are in dp, the period in radians per dp (0.628 gives
 * one wave every 10 dp).
 */
public class WavyLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Screen density, read once, used to convert all dp values to pixels.
     */
    private final float mDensity;

    private float mAmplitude = 2;
    /**
     * 2π/10 rad per dp, one full wave every 10 dp.
     */
    private float mPeriod = (float) (2 * Math.PI / 10);
    private float mStrokeWidth = 1;

    public WavyLineView(Context context) {
        this(context, null);
    }

    public WavyLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavyLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(mStrokeWidth * mDensity);
    }

    public void setAmplitude(float amplitude) {
        mAmplitude = amplitude;
        // Amplitude changes the wanted height, so a new measure is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setPeriod(float period) {
        mPeriod = period;
        // Only the drawing depends on the period, so no new measure is requested.
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth * mDensity);
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Example with the defaults at density 2: (2 * 2 + 1) * 2 = 10 px plus vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the view is just high enough for the wave and its stroke.
        int wanted = (int) Math.ceil((2 * mAmplitude + mStrokeWidth) * mDensity)
                + getPaddingTop() + getPaddingBottom();
        // getDefaultSize takes the width the parent offers, so a wrapped width fills the available
        // space.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // With no room between the paddings nothing is drawn.
        if (right <= left) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float amplitude = mAmplitude * mDensity;
        mPath.reset();
        mPath.moveTo(left, centerY);
        // Dividing the pixel offset by density turns it into dp, so the period holds in dp: at
        // density 2, x - left = 20 px is 10 dp, and 0.628 * 10 ≈ 2π, one full wave.
        for (int x = left; x <= right; x++) {
            float y = centerY + amplitude * (float) Math.sin(mPeriod * (x - left) / mDensity);
            mPath.lineTo(x, y);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
