/* Stand-in for HighLight (zhy, zhy.com.highlight, JitPack only, not served by Maven Central): only the members this app calls. */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide overlay over the activity: a mask with a clear hole over each highlighted view and a
 * decor layout placed next to it. A tap anywhere removes the overlay and calls the click callback.
 */
public class HighLight {
    /** Where a decor layout goes, as margins in the overlay (0 = not set). */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * Places the decor layout of a highlighted view. rightMargin and bottomMargin are the view's
     * distances from the overlay's right and bottom edges, rectF its bounds in the overlay.
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class Item {
        int viewId;
        View view;
        int decorLayoutId;
        OnPosCallback onPosCallback;
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private OnClickCallback clickCallback;
    private int maskColor = 0xCC000000;

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        Item item = new Item();
        item.viewId = viewId;
        item.decorLayoutId = decorLayoutId;
        item.onPosCallback = onPosCallback;
        items.add(item);
        return this;
    }

    /** Highlights the given view rather than one found by id. */
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback) {
        Item item = new Item();
        item.view = view;
        item.decorLayoutId = decorLayoutId;
        item.onPosCallback = onPosCallback;
        items.add(item);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HighLight maskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    /** Shows the overlay once the activity's views have been laid out. */
    public void show() {
        final ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (content.getWidth() == 0) {
                    content.post(this);
                    return;
                }
                content.addView(new Overlay(content), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private class Overlay extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<RectF> holes = new ArrayList<>();

        Overlay(ViewGroup content) {
            super(content.getContext());
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(maskColor);
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            int[] origin = new int[2];
            content.getLocationInWindow(origin);
            for (Item item : items) {
                View target = item.view != null ? item.view : content.findViewById(item.viewId);
                if (target == null) continue;
                int[] location = new int[2];
                target.getLocationInWindow(location);
                RectF rect = new RectF(location[0] - origin[0], location[1] - origin[1],
                        location[0] - origin[0] + target.getWidth(), location[1] - origin[1] + target.getHeight());
                holes.add(rect);
                MarginInfo info = new MarginInfo();
                if (item.onPosCallback != null) {
                    item.onPosCallback.getPos(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, info);
                }
                View decor = LayoutInflater.from(getContext()).inflate(item.decorLayoutId, this, false);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) info.leftMargin;
                lp.topMargin = (int) info.topMargin;
                lp.rightMargin = (int) info.rightMargin;
                lp.bottomMargin = (int) info.bottomMargin;
                lp.gravity = (info.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                        | (info.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
                addView(decor, lp);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            for (RectF hole : holes) {
                canvas.drawRect(hole, clearPaint);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ((ViewGroup) getParent()).removeView(this);
                if (clickCallback != null) clickCallback.onClick();
            }
            return true;
        }
    }
}
