package me.syririx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * The one-time guide over the shelf's floating action menu: dims the whole screen and leaves a round
 * window of light over the menu's corner (bottom right, where the floating buttons open), so that the
 * guide text placed in this layout points at them. A tap on the layout dismisses the guide (the host
 * listens for it).
 */
public class FloatingHighLightLayout extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;

    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Distance of the light's centre from the right and bottom edges, and its radius, in px. */
    private float mCenterInset;
    private float mRadius;

    public FloatingHighLightLayout(Context context) {
        this(context, null);
    }

    public FloatingHighLightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingHighLightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        // An offscreen layer is needed so that CLEAR punches through the dim colour only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mDimPaint.setColor(DIM_COLOR);
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dp(2));
        // The floating menu's main button: 56dp wide with a 16dp margin, so its centre is 44dp in.
        mCenterInset = dp(44);
        mRadius = dp(40);
    }

    /** Moves the light: centre at (width - inset, height - inset), with the given radius, in px. */
    public void setHighLight(float centerInset, float radius) {
        mCenterInset = centerInset;
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() - mCenterInset;
        float cy = getHeight() - mCenterInset;
        canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
        canvas.drawCircle(cx, cy, mRadius, mClearPaint);
        canvas.drawCircle(cx, cy, mRadius, mRingPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
