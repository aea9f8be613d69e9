package me.syririx.widget.swiperefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children (banners, horizontal
 * lists) and can start a refresh from code, listener included.
 */
public class SmoothSwipeRefreshLayout extends SwipeRefreshLayout {

    // Lets the spinner be laid out before it is shown.
    private static final long START_DELAY = 300L;

    private OnRefreshListener onRefreshListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalDrag;

    public SmoothSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        onRefreshListener = listener;
    }

    /**
     * Shows the spinner and calls the refresh listener, as a pull would, a moment from now.
     */
    public void startRefreshDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRefreshing()) {
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            }
        }, START_DELAY);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    public void finishRefreshing() {
        stopRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (horizontalDrag || (dx > touchSlop && dx > Math.abs(ev.getY() - downY))) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
