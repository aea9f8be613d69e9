/*
 * Scrolls a vertical list of Catalog items under the finger and always settles with one item
 * centred. Position is kept in scrollY, where item i is centred at i * itemHeight; touch handling
 * moves it directly while dragging and hands it to a Scroller for taps, flings and snaps.
 * computeScroll drives the Scroller: a fling that ends is followed by a snap, and only a finished
 * snap sets itemIndex, returns to idle and calls onWheelSelected. Subclasses draw the items from
 * scrollY and give the wheel height.
 */
package me.syririx.widget.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import me.syririx.bean.Catalog;

/**
 * 滚轮选择器的基类：竖直滚动一列目录（Catalog），手指拖动、甩动后停在最近的一项并回调选中。
 * 子类决定怎样画出各项（{@link #drawItems(Canvas)}）和控件的高度（{@link #computeWheelHeight()}）
 */
public abstract class AbstractWheelPicker extends View {

    /**
     * Idle means settled on itemIndex; dragging means the finger moves scrollY; scrolling means
     * the Scroller does.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * 滚轮的监听
     */
    public interface OnWheelChangeListener {
        /**
         * 滚动中
         *
         * @param offset   本次移动的距离（px）
         * @param position 当前滚到的位置（以项为单位，可为小数）
         */
        void onWheelScrolling(float offset, float position);

        /**
         * 停在某一项上
         */
        void onWheelSelected(int position, Catalog data);

        /**
         * 滚动状态变化：{@link #SCROLL_STATE_IDLE}、{@link #SCROLL_STATE_DRAGGING}、{@link #SCROLL_STATE_SCROLLING}
         */
        void onWheelScrollStateChanged(int state);
    }

    /**
     * 只需覆盖关心的回调时用它
     */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float offset, float position) {
        }

        @Override
        public void onWheelSelected(int position, Catalog data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    protected final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    protected List<Catalog> data = new ArrayList<>();
    protected OnWheelChangeListener mListener;

    protected int itemIndex;
    /**
     * Always odd after setItemCount, so one item sits exactly in the middle.
     */
    protected int itemCount = 7;
    protected int itemSpace;
    protected int textColor = 0xFF999999;
    protected int currentTextColor = 0xFF333333;
    /**
     * Text height from the font metrics plus itemSpace; also the unit for converting scrollY to
     * positions.
     */
    protected int itemHeight;
    /** 滚动的距离：第 i 项在中央时为 i * itemHeight */
    protected int scrollY;

    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastY;
    private float mDownY;
    /**
     * True while the Scroller runs a snap or tap scroll whose end should select an item; false
     * during a fling, whose end needs a snap first.
     */
    private boolean mIsSnapping;
    private int mState = SCROLL_STATE_IDLE;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        computeItemHeight();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置要选择的目录，选中第一项
     */
    public void setData(List<Catalog> data) {
        // The given list is kept, not copied; null becomes an empty list. Any running scroll stops
        // and the first item is centred.
        this.data = data == null ? new ArrayList<Catalog>() : data;
        mScroller.forceFinished(true);
        itemIndex = 0;
        scrollY = 0;
        requestLayout();
        invalidate();
    }

    public List<Catalog> getData() {
        return data;
    }

    /**
     * Clamps the index, e.g. 10 with 4 items becomes 3, and jumps there without animation and
     * without calling the listener.
     */
    public void setItemIndex(int index) {
        if (data.isEmpty()) {
            return;
        }
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        mScroller.forceFinished(true);
        scrollY = itemIndex * itemHeight;
        invalidate();
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * 当前选中的目录，没有数据时为 null
     */
    public Catalog getCurrentData() {
        // itemIndex stays within the list while the list is unchanged, so get cannot go out of
        // range here.
        return data.isEmpty() ? null : data.get(itemIndex);
    }

    /**
     * 可见的项数（取奇数，选中项在正中）
     */
    public void setItemCount(int count) {
        // Even counts go up by one: 4 becomes 5, 0 becomes 1.
        itemCount = count % 2 == 0 ? count + 1 : Math.max(count, 1);
        requestLayout();
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        computeItemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        computeItemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    /**
     * Resets scrollY from itemIndex so the selected item stays centred after the item height
     * changes.
     */
    private void computeItemHeight() {
        Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
        itemHeight = metrics.bottom - metrics.top + itemSpace;
        scrollY = itemIndex * itemHeight;
    }

    /** 控件需要的高度（不含 padding） */
    protected abstract int computeWheelHeight();

    /** 画出各项 */
    protected abstract void drawItems(Canvas canvas);

    /** 某一项的文字 */
    protected String getItemText(int position) {
        // A null item or title shows as an empty string.
        Catalog catalog = data.get(position);
        return catalog == null || catalog.title == null ? "" : catalog.title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item text, so every title fits; height comes from the subclass.
        int maxTextWidth = 0;
        for (int i = 0; i < data.size(); i++) {
            maxTextWidth = Math.max(maxTextWidth, (int) mTextPaint.measureText(getItemText(i)));
        }
        int width = maxTextWidth + getPaddingLeft() + getPaddingRight();
        int height = computeWheelHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!data.isEmpty()) {
            drawItems(canvas);
        }
    }

    /**
     * Scroll range ends with the last item centred; an empty list gives 0.
     */
    private int maxScrollY() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches fall through to View and the wheel does not react.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over a vertical drag on the wheel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mIsSnapping = false;
                // Catching a moving wheel makes this gesture a drag at once, so release leads to a
                // fling or snap, not a tap.
                if (mState == SCROLL_STATE_SCROLLING) {
                    setState(SCROLL_STATE_DRAGGING);
                }
                mLastY = mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float move = event.getY() - mLastY;
                // Below the touch slop mLastY is not updated, so the first accepted move carries
                // the whole distance from the down point.
                if (mState != SCROLL_STATE_DRAGGING && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    break;
                }
                setState(SCROLL_STATE_DRAGGING);
                mLastY = event.getY();
                // Moving the finger down lowers scrollY and brings earlier items to the centre;
                // the result is clamped to the list. Example: scrollY 150 with itemHeight 60
                // reports position 2.5.
                scrollY = Math.max(0, Math.min(maxScrollY(), scrollY - (int) move));
                if (mListener != null) {
                    mListener.onWheelScrolling(move, scrollY / (float) itemHeight);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mState != SCROLL_STATE_DRAGGING) {
                    // 点击：点到中央以上或以下的项时滚到那一项
                    int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                    // A tap moves by the nearest whole number of items from the centre: with
                    // itemHeight 60, a tap 130 px below centre gives round(2.17) = 2 steps. A tap
                    // on the centre item gives 0 and still ends with onWheelSelected for that
                    // item.
                    int steps = Math.round((event.getY() - center) / itemHeight);
                    int target = Math.max(0, Math.min(data.size() - 1, itemIndex + steps));
                    setState(SCROLL_STATE_SCROLLING);
                    mIsSnapping = true;
                    mScroller.startScroll(0, scrollY, 0, target * itemHeight - scrollY, 250);
                } else {
                    // Velocity in px per second, capped at the system maximum; it is negated for
                    // the fling because scrollY grows as the finger moves up.
                    mTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mTracker.getYVelocity();
                    setState(SCROLL_STATE_SCROLLING);
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mIsSnapping = false;
                        // mIsSnapping stays false so that computeScroll snaps once the fling
                        // stops.
                        mScroller.fling(0, scrollY, 0, -velocity, 0, 0, 0, maxScrollY());
                    } else {
                        snap();
                    }
                }
                recycleTracker();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on the nearest item.
                recycleTracker();
                setState(SCROLL_STATE_SCROLLING);
                snap();
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    private void snap() {
        // Rounds to the nearest item: scrollY 150 with itemHeight 60 is 2.5, rounds to 3, and
        // scrolls 30 px over 200 ms.
        int target = Math.round(scrollY / (float) itemHeight);
        target = Math.max(0, Math.min(data.size() - 1, target));
        mIsSnapping = true;
        mScroller.startScroll(0, scrollY, 0, target * itemHeight - scrollY, 200);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, scrollY follows it and each change is reported with its offset
        // in pixels.
        if (mScroller.computeScrollOffset()) {
            int old = scrollY;
            scrollY = mScroller.getCurrY();
            if (mListener != null && old != scrollY) {
                mListener.onWheelScrolling(scrollY - old, scrollY / (float) itemHeight);
            }
            invalidate();
        } else if (mState == SCROLL_STATE_SCROLLING) {
            if (!mIsSnapping) {
                snap();
                invalidate();
            } else {
                mIsSnapping = false;
                // Rounds and clamps again so itemIndex and scrollY agree exactly before the
                // selection is reported.
                int index = Math.max(0, Math.min(data.size() - 1, Math.round(scrollY / (float) itemHeight)));
                scrollY = index * itemHeight;
                itemIndex = index;
                setState(SCROLL_STATE_IDLE);
                if (mListener != null && !data.isEmpty()) {
                    mListener.onWheelSelected(itemIndex, data.get(itemIndex));
                }
                invalidate();
            }
        }
    }

    /**
     * The listener hears only real changes, not repeats of the same state.
     */
    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }
}
