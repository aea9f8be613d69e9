/*
 * Draws text top to bottom, one character per row, and wraps into further columns leftwards once a
 * column is full. onMeasure works out how many rows fit in the resolved height and stores it in
 * rowsPerColumn; onDraw then reads it, so drawing always follows the last measure. Row height and
 * column width both come from the paint's text size.
 */
package me.syririx.widget.verticaltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Text written top to bottom, one character under the other. When the height is limited, the
 * text wraps into further columns to the left, as vertical Chinese is read. Reads android:textSize
 * and android:textColor from the layout.
 */
public class TextViewVertical extends View {

    // Sorted, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    /**
     * Written by onMeasure and read by onDraw; it is never below 1, which keeps the modulo in
     * onDraw from dividing by zero.
     */
    private int rowsPerColumn = 1;

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Falls back to 16 sp and black when the layout sets neither attribute.
        paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics())));
        paint.setColor(a.getColor(1, Color.BLACK));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        // A new size changes row height and column width, so the view must be measured again, not
        // just redrawn.
        requestLayout();
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Row height is the font's ascent-to-descent span, but never smaller than the text size
     * itself.
     */
    private float charHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, paint.getTextSize());
    }

    /**
     * Each column is 1.2 times the text size wide, leaving a little gap between columns.
     */
    private float columnWidth() {
        return paint.getTextSize() * 1.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = TextUtils.isEmpty(text) ? 0 : text.length();
        int padV = getPaddingTop() + getPaddingBottom();
        int padH = getPaddingLeft() + getPaddingRight();
        // Asks for one row per character, so an unlimited height gives a single column.
        int wanted = (int) Math.ceil(length * charHeight()) + padV;
        int height = resolveSize(wanted, heightMeasureSpec);
        // Example with charHeight 20 and no padding: 10 characters want 200 px; if the parent caps
        // height at 90, 4 rows fit, 3 columns are needed, and width becomes ceil(3 * columnWidth).
        rowsPerColumn = Math.max(1, (int) ((height - padV) / charHeight()));
        int columns = length == 0 ? 0 : (length + rowsPerColumn - 1) / rowsPerColumn;
        int width = resolveSize((int) Math.ceil(columns * columnWidth()) + padH, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float charHeight = charHeight();
        // Ascent is negative, so this is the positive distance from a row's top to its baseline.
        float ascent = -paint.getFontMetrics().ascent;
        float columnWidth = columnWidth();
        // The first column is the rightmost one.
        float x = getWidth() - getPaddingRight() - columnWidth / 2;
        for (int i = 0; i < text.length(); i++) {
            // Each time the row index wraps back to 0, drawing moves one column to the left.
            int row = i % rowsPerColumn;
            if (i > 0 && row == 0) {
                x -= columnWidth;
            }
            float y = getPaddingTop() + row * charHeight + ascent;
            // Draws one character, centred on x because the paint is centre-aligned.
            canvas.drawText(text, i, i + 1, x, y, paint);
        }
    }
}
