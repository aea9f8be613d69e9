/*
 * Endless-scroll listener that also tracks vertical direction, calling executeHideAnim once
 * content scrolls more than 30px down while shown and executeShowAnim once it scrolls more than
 * 30px up while hidden.
 */
package me.syririx.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 判断 RecyclerView 的滑动方向并回调 {@link #executeHideAnim()} 和  {@link #executeShowAnim()}
 */
public abstract class OnRecyclerViewScrollListener extends EndlessRecyclerOnScrollListener {

    private static final int SCROLL_THRESHOLD_DISTANCE = 30;
    /**
     * True while in the shown state; decides which scroll direction counts.
     */
    private boolean mShow = true;
    private int mScrollDistance;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        // Requires a LinearLayoutManager or a subclass of it, since any other manager throws on
        // this cast. While position 0 is the first visible item, nothing is counted and the state
        // stays unchanged.
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if(firstVisibleItem != 0){
            // Only movement toward the opposite state adds up; scrolling the other way is ignored,
            // not subtracted. E.g. while shown, dy 20 then 15 totals 35, which exceeds 30 and
            // hides.
            if (dy > 0 && mShow || dy < 0 && !mShow) {
                mScrollDistance += dy;
            }

            if (mScrollDistance > SCROLL_THRESHOLD_DISTANCE && mShow) {
                executeHideAnim();
                mShow = false;
                // Resetting starts the count fresh for the opposite direction.
                mScrollDistance = 0;
            } else if (mScrollDistance < -SCROLL_THRESHOLD_DISTANCE && !mShow) {
                executeShowAnim();
                mShow = true;
                mScrollDistance = 0;
            }
        }


    }
    public abstract void executeHideAnim();

    public abstract void executeShowAnim();


}
