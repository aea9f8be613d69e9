/*
 * Draws the items as if printed on a cylinder seen from the front, with the selected item facing
 * the viewer. Each item's distance from the centre becomes an angle on that cylinder, which gives
 * its on-screen offset, its tilt through a Camera rotation and its fade. Two lines mark the band
 * of the selected item.
 */
package me.syririx.widget.wheelpicker.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import me.syririx.widget.wheelpicker.core.AbstractWheelPicker;

/**
 * 弧形滚轮：各项像贴在一个圆柱上，离中央越远越倾斜、越小、越淡，选中项在正中
 */
public class WheelCurvedPicker extends AbstractWheelPicker {

    private final Camera mCamera = new Camera();
    private final Matrix mMatrix = new Matrix();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelCurvedPicker(Context context) {
        super(context);
        init();
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** 圆柱的半径：可见的项数铺满半个圆周 */
    private float radius() {
        // Chosen so half the circumference, π * r, equals itemCount * itemHeight: 7 items of 60 px
        // give r ≈ 133.7 px.
        return itemCount * itemHeight / (float) Math.PI;
    }

    @Override
    protected int computeWheelHeight() {
        // The full diameter, about 267 px in that example.
        return (int) (2 * radius());
    }

    @Override
    protected void drawItems(Canvas canvas) {
        float radius = radius();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;

        // Only items within itemCount / 2 + 1 of the centre item are tried: scrollY 150,
        // itemHeight 60 and 7 items give items 0 to 6.
        int first = Math.max(0, scrollY / itemHeight - itemCount / 2 - 1);
        int last = Math.min(data.size() - 1, scrollY / itemHeight + itemCount / 2 + 1);
        for (int i = first; i <= last; i++) {
            float distance = i * itemHeight - scrollY;
            // Treats the distance as an arc length, so angle = arc / radius; items at or past a
            // quarter turn face away and are skipped.
            double angle = distance / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            // The item's projected offset from the centre, shorter than the arc the further it
            // turns.
            float y = (float) (radius * Math.sin(angle));
            float cos = (float) Math.cos(angle);

            mCamera.save();
            mCamera.rotateX((float) Math.toDegrees(-angle));
            mCamera.getMatrix(mMatrix);
            mCamera.restore();
            // Moves the pivot of the rotation to the item's own centre line, so each item tilts in
            // place.
            mMatrix.preTranslate(-centerX, -(centerY + y));
            mMatrix.postTranslate(centerX, centerY + y);

            canvas.save();
            canvas.concat(mMatrix);
            // The item within half an item of the centre gets the selected text colour.
            boolean current = Math.abs(distance) < itemHeight / 2f;
            mTextPaint.setColor(current ? currentTextColor : textColor);
            // setColor also sets alpha, so the fade is applied after it: an item at 60° is drawn
            // at half opacity.
            mTextPaint.setAlpha((int) (255 * cos));
            canvas.drawText(getItemText(i), centerX, centerY + y + baseline, mTextPaint);
            canvas.restore();
        }
        // Restores full opacity, since the paint is shared with the next draw.
        mTextPaint.setAlpha(255);

        // 选中框的上下两条线
        float half = itemHeight / 2f;
        // The two lines sit half an item above and below the centre, framing the selected item.
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);
    }
}
