/*
 * Forwards each scroll change to the listener's dispatch together with whether a finger is on the
 * view at that moment, which the listener passes on as isUserScroll.
 */
package me.syririx.widget.smoothscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to an OnScrollChangedListener, telling apart scrolls made
 * by the user's finger from flings and scrolls made from code.
 */
public class SmoothScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;
    /**
     * True from a touch down to the matching up or cancel; flings and scrolls from code after the
     * finger lifts see false.
     */
    private boolean touching;

    public SmoothScrollView(Context context) {
        super(context);
    }

    public SmoothScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Updated before super handles the event, so scrolls caused while handling it already
            // see the new state.
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Only the vertical positions go on for comparison; with no listener the change is
            // dropped.
            onScrollChangedListener.dispatch(l, t, oldt, touching);
        }
    }
}
