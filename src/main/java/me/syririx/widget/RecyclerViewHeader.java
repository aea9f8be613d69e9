package me.syririx.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A header laid over the top of a RecyclerView (both in one FrameLayout, the header second).
 * attachTo makes the list's first row start below the header and moves the header up as the list
 * scrolls, so it scrolls away with the list. A vertical drag that starts on the header scrolls the
 * list. The listener hears when the header scrolls out of sight (false) and back (true).
 */
public class RecyclerViewHeader extends RelativeLayout {

    public interface OnHeaderVisibilityChangedListener {
        /** canPtr: the header is (partly) shown, i.e. the list is near its top. */
        void onChanged(boolean canPtr);
    }

    private RecyclerView mRecyclerView;
    private OnHeaderVisibilityChangedListener mListener;
    private boolean mShown = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mForwarding;

    public RecyclerViewHeader(Context context) {
        this(context, null);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderVisibilityChangedListener(OnHeaderVisibilityChangedListener listener) {
        mListener = listener;
    }

    /** Joins this header to the list; call once, after the list has its layout manager. */
    public void attachTo(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addItemDecoration(new HeaderItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onListScrolled();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop && mRecyclerView != null) {
                    // The first row's offset follows the header's height.
                    mRecyclerView.invalidateItemDecorations();
                }
            }
        });
    }

    private void onListScrolled() {
        int offset = mRecyclerView.computeVerticalScrollOffset();
        setTranslationY(-offset);
        boolean shown = offset < getHeight();
        if (shown != mShown) {
            mShown = shown;
            if (mListener != null) {
                mListener.onChanged(shown);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRecyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mForwarding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dy > mTouchSlop && dy > dx) {
                    // A vertical drag on the header scrolls the list; it starts with a down event.
                    mForwarding = true;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    down.setLocation(mDownX, mDownY);
                    forward(down);
                    down.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForwarding && mRecyclerView != null) {
            forward(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mForwarding = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Hands an event of this header to the list, in the list's coordinates. */
    private void forward(MotionEvent ev) {
        int[] mine = new int[2];
        int[] list = new int[2];
        getLocationOnScreen(mine);
        mRecyclerView.getLocationOnScreen(list);
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.offsetLocation(mine[0] - list[0], mine[1] - list[1]);
        mRecyclerView.dispatchTouchEvent(copy);
        copy.recycle();
    }

    /** Moves the list's first row down by the header's height. */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && isInFirstRow(parent, position)) {
                outRect.top = getHeight();
            }
        }

        private boolean isInFirstRow(RecyclerView parent, int position) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
            }
            if (manager instanceof StaggeredGridLayoutManager) {
                return position < ((StaggeredGridLayoutManager) manager).getSpanCount();
            }
            return position == 0;
        }
    }
}
